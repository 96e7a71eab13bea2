/*
 * Runs one firing pass of ScheduleManagerImpl on its background executor while keeping the device
 * awake. The constructor takes a sustention lock and a ten-second partial wake lock as soon as the
 * task is built, so the device stays awake from submission until run finishes. run renews the wake
 * lock, calls fireDueTasks, then releases both locks.
 */
package com.zenrivio.schedule;

import android.content.Context;
import android.os.PowerManager;
import android.text.format.DateUtils;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.sustention.SustentionLock;
import com.zenrivio.sustention.SustentionManagerDelegate;

final class FirerTask implements Runnable {
	final ScheduleManagerImpl manager;
	private final Context context;
	private final SustentionLock sustentionLock;
	private final PowerManager.WakeLock wakeLock;
	
	public FirerTask(
		final ScheduleManagerImpl mgr,
		final Context ctx) {
		manager = mgr;
		context = ctx.getApplicationContext();
		sustentionLock = new SustentionManagerDelegate(ctx).acquireLock();
        wakeLock = ((PowerManager) ctx.getSystemService(Context.POWER_SERVICE))
			.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ScheduleManagerImpl");
		// Not reference counted, so the single release at the end of run frees the lock however
		// many times it was acquired.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire(DateUtils.SECOND_IN_MILLIS * 10);
	}
	
	@Override
	public void run() {
		wakeLock.acquire(DateUtils.SECOND_IN_MILLIS * 10);

		try {
			manager.fireDueTasks();
		}
		catch (Exception e) {
			DebugLog.warnWithThrowable(LOG_TAG, "FirerTask.run()", e);
		}
		
		sustentionLock.release(context);
		wakeLock.release();
	}

	
	private static final String LOG_TAG = "ScheduleManagerImpl";
}
