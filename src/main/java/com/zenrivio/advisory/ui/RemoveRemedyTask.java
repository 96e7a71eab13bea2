/*
 * Removes the advice from the database and stores its package and id in AppIdStore. It then sets
 * the badge from the store's id count and navigates on by that id. The badge runs after
 * storeAppValue, so the count includes the new entry.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.utils.Utility;

class RemoveRemedyTask implements Runnable {
	
	final ViewAdvice activity;

	RemoveRemedyTask(ViewAdvice activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdviceDatabase.getInstance(activity).removeAdvice(
				activity.advice.getId());
		AppIdStore store = AppIdStore.getInstance(activity);
		store.storeAppValue(activity.advice.getPackageName(),
				activity.advice.getId());
		Utility.updateBadge(activity.getApplicationContext(), store.getAppIdCount());
		AdviceNavigator.navigate(activity, activity.advice.getId());
	}

}
