/*
 * Forwards any click on the attached view to the activity's closeWithTracking, so the view acts as
 * a close control.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class ActivityCloseClickListener implements View.OnClickListener {

	final MultiAdviceActivity activity;
	
	ActivityCloseClickListener(MultiAdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeWithTracking();
	}
}
