/*
 * Background service meant to run while any sustention lock is held, optionally in the foreground.
 * start and stop send one cached explicit intent. onCreate stops at once if nothing is held, and
 * onDestroy schedules a restart through AlarmManager if locks remain. updateForeground stores a
 * notification and id in static fields under the class lock and bumps a counter. onStartCommand
 * compares that counter with the last value it saw and calls startForeground or stopForeground
 * only when it changed.
 */
package com.zenrivio.sustention;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.zenrivio.debug.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

public class SustentionService extends Service {
	private static final String TAG = "SustentionService";
	private static volatile Intent cachedIntent;
    /**
     * Incremented on every updateForeground call; each service instance remembers in
     * lastStartCount the value it last applied.
     */
    private static final AtomicInteger startCount = new AtomicInteger();
    /**
     * Written and read only while synchronized on the class, together with notificationId.
     */
    private static Notification notification;
    private static int notificationId;
    private int lastStartCount;

	public static void start(@NonNull Context ctx) {
		DebugLog.debug(TAG, "Trying to start SustentionService");
		try {
			ctx.startService(getServiceIntent(ctx));
		} catch (final Exception ex) {
			DebugLog.warnWithThrowable(TAG, "start()", ex);
		}
	}

    public static void updateForeground(@NonNull Context ctx, int id, Notification n) {
        startCount.incrementAndGet();

        synchronized (SustentionService.class) {
            notificationId = id;
            notification = n;
        }

        final SustentionManagerDelegate manager = new SustentionManagerDelegate(
                ctx);

        // Restarts the service only while a lock is held, so onStartCommand can apply the new
        // notification; otherwise it is applied on the next start.
        if (manager.isLockHeld()) {
            start(ctx);
        }
    }

	public static void stop(@NonNull Context ctx) {
		DebugLog.debug(TAG, "Trying to stop SustentionService");
		try {
			ctx.stopService(getServiceIntent(ctx));
		} catch (final Exception ex) {
			DebugLog.warnWithThrowable(TAG, "stop()", ex);
		}
	}

	private static Intent getServiceIntent(@NonNull Context ctx) {
		// Built once from the first caller's context; the intent only names this component, so
		// reusing it with other contexts addresses the same service.
		if (null == cachedIntent) {
			cachedIntent = new Intent(ctx, SustentionService.class);
		}

		return cachedIntent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service unbindable; it is driven only by start and stop.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		final SustentionManagerDelegate manager = new SustentionManagerDelegate(
				this);

		if (!manager.isLockHeld()) {
			DebugLog.debug(TAG, "Started, but no sustention lock is held.");
			// Covers a start that arrives after the last lock was already released.
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		final SustentionManagerDelegate manager = new SustentionManagerDelegate(
				this);

		if (manager.isLockHeld()) {
			DebugLog.debug(TAG, "Destroyed, but still holing sustention locks.");

			// FLAG_ONE_SHOT lets this pending intent be used only once.
			PendingIntent pending = PendingIntent.getService(this, 0,
					getServiceIntent(this),
					PendingIntent.FLAG_ONE_SHOT);

			try {
				AlarmManager alarmMgr = (AlarmManager) this
						.getSystemService(Context.ALARM_SERVICE);

				// ELAPSED_REALTIME does not wake the device, so the restart fires 500 ms later, or
				// later still if the device is asleep.
				alarmMgr.set(AlarmManager.ELAPSED_REALTIME,
						SystemClock.elapsedRealtime() + 500, pending);
			} catch (final Exception ex) {
				DebugLog.warnWithThrowable(TAG, "onDestroy()", ex);
			}
		}
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new instance starts with lastStartCount 0, so after any updateForeground call its
        // first command applies the stored notification. For example, with the counter at 3 the
        // first command applies it and later commands skip it; with no updates the counter stays 0
        // and nothing is applied.
        if (lastStartCount != startCount.get()) {
            lastStartCount = startCount.get();

            final Notification n;
            final int id;

            synchronized (SustentionService.class) {
                id = notificationId;
                n = notification;
            }
            if (null != n) {
                startForeground(id, n);
            } else {
                // A null notification means leaving the foreground; true also removes the
                // notification.
                stopForeground(true);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
