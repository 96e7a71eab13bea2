/*
 * Background task that saves one confirmed upload batch through appStore.saveApps, passing 1 as
 * the second argument.
 */
package com.zenrivio.advisory.application;

import java.util.List;

class SaveAppsTask implements Runnable {
	final AppDetailsCallback callback;
	final List list;

	SaveAppsTask(AppDetailsCallback callback, List list) {
		this.callback = callback;
		this.list = list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		ApplicationManager.appStore.saveApps(list, 1);
	}
}
