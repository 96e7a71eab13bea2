package com.zenrivio.advisory.application;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.zenrivio.advisory.R;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.instrumentation.InstrumentationManager;
import com.zenrivio.schedule.ScheduleAlarm;
import com.zenrivio.schedule.ScheduleReminder;
import com.zenrivio.sustention.SustentionLock;
import com.zenrivio.sustention.SustentionManagerDelegate;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ScheduleReportReminder implements ScheduleReminder {

	/** The tag. */
	private static final String TAG = "ScheduleReportReminder";
	public static final String SCHEDULE_TASK_URI = "mfe.schedule.appadvisor";
	public static final long SCHEDULE_WAKE_TIME = 600 * 1000;
	/** The serial version uid. */
	private static final long serialVersionUID = 445387277919175265L;

	/** Context */
	private Context mContext;

	/**
	 * Called when the schedule fires. Sends the instrumentation report unless
	 * the current time of day is before the configured send time.
	 */
	@Override
	public void fire(Context context, int arg1, ScheduleAlarm mAlarm) {

		if (DebugLog.isLoggable(TAG, Log.DEBUG))
			DebugLog.debug(TAG, "ScheduleReportReminder fire [Enter].");

		// Wake lock with a timeout of SCHEDULE_WAKE_TIME, 600 * 1000 = 600,000 ms, held while the
		// report is sent.
		SustentionLock mLock = new SustentionManagerDelegate(context).acquireWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, SCHEDULE_WAKE_TIME, TAG);

		long time_send = 0;
		try {
			String dateStart = context.getResources().getString(R.string.cdw_time_send);

			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Keeps only the time-of-day part in milliseconds. Parsing "HH:mm" in UTC gives a
			// moment on the epoch day, so "02:30" gives 9,000,000. A parse failure leaves 0, so
			// sending is never held back.
			time_send = format.parse(dateStart).getTime() % (1000 * 60 * 60 * 24);
		} catch (Exception e) {
		}

		if (DebugLog.isLoggable(TAG, Log.DEBUG))
			DebugLog.debug(TAG, "time_send:[" + time_send + "]");

		// Milliseconds since UTC midnight, the same basis as time_send.
		long currentTime = System.currentTimeMillis() % (1000 * 60 * 60 * 24);
		if (DebugLog.isLoggable(TAG, Log.DEBUG))
			DebugLog.debug(TAG, "currentTime:[" + currentTime + "]");
		// Before the send time the alarm is completed and nothing is sent.
		if (currentTime < time_send) {
			// before the send time: finish the alarm without sending
			mAlarm.onDone();
			mLock.release(context);

			if (DebugLog.isLoggable(TAG, Log.DEBUG))
				DebugLog.debug(TAG, "ScheduleReportReminder fire [Exit 1].");
			return;
		}

		InstrumentationManager.getInstance(context).sendInstrumentation();
		mAlarm.onDone();
		mLock.release(context);

		if (DebugLog.isLoggable(TAG, Log.DEBUG))
			DebugLog.debug(TAG, "ScheduleReportReminder fire [Exit 0].");
	}

}
