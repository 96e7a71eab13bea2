/*
 * Forwards clicks to the fragment's openAppSettings, which tries to launch the app and logs the
 * event.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {

	final UpdateSettingsFragment fragment;
	
	OpenSettingsClickListener(UpdateSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openAppSettings();
	}

}
