package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

/**
 * Confirm-delete dialog. Cancel changes nothing. OK sets the deleted flag, queues the database
 * update in the background and finishes the activity at once, so the update may run afterwards.
 */
class DialogButtonListener implements View.OnClickListener {
	
	final ViewAdvice activity;
	final MessageAlertDialog buttons;
	
	DialogButtonListener(ViewAdvice activity, MessageAlertDialog buttons) {
		this.activity = activity;
		this.buttons = buttons;
	}

	@Override
	public void onClick(View v) {
		if (v == buttons.getCancelButton()) {
			// Do nothing
		} else if (v == buttons.getOkButton()) {
			PreferenceStorage.getInstance(activity.getApplicationContext())
					.setAdviceDeleted(true);
			BackgroundExecutor.submit2(new PostClickTask(this));
			activity.finish();
		}
	}

}
