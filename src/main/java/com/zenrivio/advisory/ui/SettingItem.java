package com.zenrivio.advisory.ui;

import android.content.Context;

/**
 * One row of the settings list, shown with its label as the title.
 */
class SettingItem {
	final String label;

	SettingItem(Context context, String label) {
		this.label = label;
	}
}
