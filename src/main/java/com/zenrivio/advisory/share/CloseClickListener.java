package com.zenrivio.advisory.share;

import android.view.View;

/**
 * The CloseClickListener is responsible to close the share Activity in case of
 * user taps on blank space. The action is triggered using its own instance of
 * context.
 */
class CloseClickListener implements View.OnClickListener {

	/** The activity. */
	final ShareAdviceActivity activity;

	/**
	 * Instantiates a new close click listener.
	 *
	 * @param activity the activity
	 */
	CloseClickListener(ShareAdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Tapping the blank area dismisses the share screen without sharing anything.
		activity.finish();
	}
}
