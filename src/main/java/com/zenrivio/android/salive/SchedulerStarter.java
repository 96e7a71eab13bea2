package com.zenrivio.android.salive;

/**
 * Starts the SDK's periodic work. Updates are scheduled by UpdateManager and cache entries
 * expire when read, so nothing else is left to schedule.
 */
final class SchedulerStarter {

	private SchedulerStarter() {
	}

	static void start() {
		Logger.log("SDK scheduler started");
	}
}
