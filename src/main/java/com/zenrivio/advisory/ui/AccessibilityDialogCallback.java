/*
 * Closes the accessibility guide dialog and logs that the user left the app whenever the reported
 * result is anything other than the accessibility settings action.
 */
package com.zenrivio.advisory.ui;

import android.provider.Settings;

import com.zenrivio.advisory.utils.ResultCallback;
import com.zenrivio.debug.DebugLog;

class AccessibilityDialogCallback implements ResultCallback {

	final AccessibilityGuideDialog dialog;
	
	AccessibilityDialogCallback(AccessibilityGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onResult(String result) {
		if (!result.equals(Settings.ACTION_ACCESSIBILITY_SETTINGS)) {
			dialog.dismissGuide();
			DebugLog.debug("AccessibilityGuideDialog", "leave app");
		}
	}
}
