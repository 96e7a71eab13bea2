/*
 * Hides the fragment's change-settings button and shows its update-settings and description
 * layouts in its place.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class CollapseSettingsClickListener implements View.OnClickListener {

	final UpdateSettingsFragment fragment;
	
	CollapseSettingsClickListener(UpdateSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.changeSettingsButton.setVisibility(View.GONE);
		fragment.updateSettingsLayout.setVisibility(View.VISIBLE);
		fragment.settingsDescriptionLayout.setVisibility(View.VISIBLE);
		
	}

}
