/*
 * Runnable that writes one advice's star state to AdviceDatabase, using the summary's context. It
 * runs off the calling thread and touches no views.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.application.AdviceDatabase;

class StarUpdateTask implements Runnable {
	final AdviceSummary summary;
	final int adviceId;
	final int starState;

	StarUpdateTask(AdviceSummary summary, int adviceId, int state) {
		this.summary = summary;
		this.adviceId = adviceId;
		this.starState = state;
	}

	public void run() {		
		AdviceDatabase adviceDB = AdviceDatabase.getInstance(summary.context);
		adviceDB.updateStarState(adviceId, starState);
	}
}
