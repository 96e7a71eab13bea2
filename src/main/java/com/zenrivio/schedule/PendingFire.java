/*
 * Completion listener handed to a reminder for one firing; it keeps the task and its wall-clock
 * fire time and reports done or postponed to rescheduleTask.
 */
package com.zenrivio.schedule;

class PendingFire implements ScheduleAlarm {
	final ScheduleManagerImpl manager;
	final ScheduleTask task;
	final long time;

	PendingFire(
		final ScheduleManagerImpl mgr,
		final ScheduleTask todo,
		final long time) {
		this.manager = mgr;
		this.task = todo;
		this.time = time;
	}
	
	@Override
	public void onDone() {
		manager.rescheduleTask(task, time, null);
	}
	
	@Override
	public void onPostponed(final long reminderTimeOut) {
		manager.rescheduleTask(task, time, reminderTimeOut);
	}
}
