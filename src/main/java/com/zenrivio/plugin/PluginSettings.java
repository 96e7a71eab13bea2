/*
 * Stores plugin settings through PreferenceStorage under the fixed name "plugin.settings".
 */
package com.zenrivio.plugin;

import android.content.Context;

import com.zenrivio.storage.PreferenceStorage;

public class PluginSettings extends PreferenceStorage {
	public PluginSettings(Context ctx) {
		super(ctx, "plugin.settings");
	}
}
