/*
 * Marks the activity's advice, found by adviceId, as deleted in the advice database.
 * DialogButtonListener submits it just before the activity finishes.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.application.AdviceDatabase;

class PostClickTask implements Runnable {
	
	final DialogButtonListener listener;
	
	PostClickTask(DialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		AdviceDatabase.getInstance(listener.activity.getApplicationContext())
				.markAdviceDeleted(listener.activity.adviceId);
	}

}
