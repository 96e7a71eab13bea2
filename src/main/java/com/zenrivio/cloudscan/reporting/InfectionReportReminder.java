/*
 * Scheduled callback that postpones sending until more than 20 minutes (1,200,000 ms) after boot.
 * After that it starts both the action and infection senders and marks the alarm done.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.os.SystemClock;

import com.zenrivio.schedule.ScheduleAlarm;
import com.zenrivio.schedule.ScheduleReminder;

final class InfectionReportReminder implements ScheduleReminder
{
	@Override
	public void fire(final Context context, int reason, ScheduleAlarm alarm) {
		long duration = SystemClock.elapsedRealtime();
		if (duration <= 1200000) // Not more than 20 minutes since boot
		{
			alarm.onPostponed(1200000);
		}
		else
		{
			ActionReportSender.start(context);
			InfectionReportSender.start(context);
			alarm.onDone();
		}
	}
}
