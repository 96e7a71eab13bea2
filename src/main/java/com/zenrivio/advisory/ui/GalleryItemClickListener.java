/*
 * Click handler for a gallery banner that forwards the tap to DashboardActivity.onClick as a new
 * view with id 0; the host activity must be a DashboardActivity.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class GalleryItemClickListener implements View.OnClickListener {
	final GalleryItemFragment fragment;

	GalleryItemClickListener(GalleryItemFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		DashboardActivity activity = (DashboardActivity) fragment.getActivity();
		View dummy = new View(activity);
		dummy.setId(0);
		activity.onClick(dummy);
	}
}
