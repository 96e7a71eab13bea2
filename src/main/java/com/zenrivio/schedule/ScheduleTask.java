/*
 * Holds one task's trigger, reminder and firing state, and turns trigger results into times since
 * boot. In nextTriggerTime, Long.MAX_VALUE means the trigger gives no further time. Long.MIN_VALUE
 * means the time was recomputed while the task was executing. recordFire and postpone end an
 * execution and set the next time, and the manager persists the result.
 */
package com.zenrivio.schedule;

import android.content.Context;
import android.os.SystemClock;

import java.text.DateFormat;
import java.util.Date;

final class ScheduleTask {
	public final String uri;
	
	public ScheduleTrigger trigger;
	public ScheduleReminder reminder;
	
	public long previousFireTime;
	/**
	 * Milliseconds since boot, compared with SystemClock.elapsedRealtime, or one of the two
	 * markers.
	 */
	public long nextTriggerTime;
	public int fireCount;
	public int postponedCount;
	/**
	 * Set by the manager when a firing starts and cleared by recordFire or postpone.
	 */
	public boolean executing;
	
	public ScheduleTask(
		final String uri,
		final ScheduleTrigger trigger,
		final ScheduleReminder reminder,
		final long previousFireTime,
		final long nextTriggerTime,
		final int fireCount,
		final int postponedCount) {
		this.uri = uri;
		this.trigger = trigger;
		this.reminder = reminder;
		this.previousFireTime = previousFireTime;
		this.nextTriggerTime = nextTriggerTime;
		this.fireCount = fireCount;
		this.postponedCount = postponedCount;
	}
	
	public void fire(Context ctx, ScheduleAlarm alarm) {
		reminder.fire(ctx, postponedCount, alarm);
	}

	public boolean computeNextTriggerTime(
		Context ctx,
		long utcOfNow,
		long utcBase) {
		final long oldTime = nextTriggerTime;
		
		if (executing) {
			nextTriggerTime = Long.MIN_VALUE;
		}
		else {
			nextTriggerTime = trigger.getNextTriggerTime(ctx, utcOfNow, previousFireTime);
			
			// Convert the wall-clock time to time since boot.
			if (Long.MAX_VALUE != nextTriggerTime) {
				// Example: a trigger time of 1000060000 with a boot time of 1000000000 gives 60000
				// ms after boot. A time before boot becomes 0, which is already due.
				nextTriggerTime = (nextTriggerTime < utcBase) ? 0 : nextTriggerTime - utcBase;
			}

			// Once the time comes from the trigger again, any postponement is dropped.
			postponedCount = 0;
		}
		
		// rebaseTasks uses this result to skip writing unchanged tasks.
		return oldTime != nextTriggerTime;
	}

	public void recordFire(
	    Context ctx,
		long utcOfNow, 
		long utcOfBase,
		long utcOfFire) {
		executing = false;
		// The fire time, not the completion time, becomes the trigger's base for the next time.
		previousFireTime = utcOfFire;
		++fireCount;
		postponedCount = 0;
		
		computeNextTriggerTime(ctx, utcOfNow, utcOfBase);
	}
	
	public void postpone(
	    Context ctx,
		long utcOfNow, 
		long utcOfBase,
		long postponeTimeOut) {
		executing = false;
		
		if (Long.MIN_VALUE != nextTriggerTime) {
			// Example: a timeout of 300000 makes the task due 5 minutes after the current time
			// since boot and counts one more postponement. If a rebase set the Long.MIN_VALUE
			// marker, the trigger's time is used instead.
			nextTriggerTime = utcOfNow + postponeTimeOut - utcOfBase;
			++postponedCount;
		}
		else {
			computeNextTriggerTime(ctx, utcOfNow, utcOfBase);
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(256);

		sb.append("ScheduleTask { uri = ").append(uri);
		sb.append(", trigger = ").append(trigger);
		sb.append(", reminder = ").append(reminder);
		sb.append(", previousFireTime = ").append(DateFormat.getInstance().format(new Date(previousFireTime)));
		sb.append(", nextTriggerTime = ");
		
		if (Long.MAX_VALUE == nextTriggerTime) {
			sb.append("[STOPPED]");
		}
		else if (Long.MIN_VALUE == nextTriggerTime) {
			sb.append("[RUNNING]");
		}
		else {
			long nextTriggerAt = nextTriggerTime - SystemClock.elapsedRealtime();
			
			// Shown as milliseconds until due, never below 0.
			sb.append("[").append((nextTriggerAt <= 0 ? 0 : nextTriggerAt)).append("]");
		}
		
		sb.append(", fireCount = ").append(fireCount);
		sb.append(", postponedCount = ").append(postponedCount);
		sb.append(", executing = ").append(executing);
		sb.append(" }");
		
		return sb.toString();
	}
}
