/*
 * Handles the delete-advice dialog. Cancel does nothing. OK stores the deletion flag in
 * preferences, queues PostClickTask to mark the advice in the database, and then finishes the
 * activity.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

class DialogButtonListener implements View.OnClickListener {
	
	final ViewAdvice activity;
	final MessageAlertDialog dialog;
	
	DialogButtonListener(ViewAdvice activity, MessageAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == dialog.getCancelButton()) {
			// Do nothing
		} else if (v == dialog.getOkButton()) {
			PreferenceStorage.getInstance(activity.getApplicationContext())
					.setAdviceDeleted(true);
			BackgroundExecutor.submit2(new PostClickTask(this));
			activity.finish();
		}
	}

}
