/*
 * Lazily creates one shared CloudScanSettingsImpl under a class lock; later calls ignore their
 * context.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;

class CloudScanSettingsProvider {
	private static SettingsAccessor instance = null;

	static final synchronized SettingsAccessor getInstance(Context context) {
		if (null == instance) {
			instance = new CloudScanSettingsImpl(context);
		}

		return instance;
	}
}
