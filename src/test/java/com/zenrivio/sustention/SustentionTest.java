package com.zenrivio.sustention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.EventPostponer;
import com.zenrivio.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

/** Keep-alive: sustention locks run SustentionService, foreground on request; wake locks. */
@RunWith(AppTestRunner.class)
public class SustentionTest {
    private Application app;
    private ComponentName service;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        service = new ComponentName(app, SustentionService.class);
        // The start's own locks (the app component's, the schedule firer's) are released first.
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && new SustentionManagerDelegate(app).isLockHeld(); ) {
            Thread.sleep(50);
        }
        shadowOf(app).clearStartedServices();
        while (shadowOf(app).getNextStoppedService() != null) {
            // Drops the stops that the start made.
        }
    }

    /** The next service start, past the framework's own launch of EventPostponer. */
    private Intent nextStart() {
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (start.getComponent().getClassName().equals(EventPostponer.class.getName()));
        return start;
    }

    @Test
    public void lockRunsTheServiceWhichGoesForegroundAndTheLastReleaseStopsIt() {
        SustentionManagerDelegate sustention = new SustentionManagerDelegate(app);
        SustentionLock first = sustention.acquireLock();
        SustentionLock second = sustention.acquireWakeLock(PowerManager.PARTIAL_WAKE_LOCK, 60000, "test");
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertEquals(service, nextStart().getComponent());
        ServiceController<SustentionService> controller =
                Robolectric.buildService(SustentionService.class).create();

        Notification notification = new Notification.Builder(app).setContentTitle("kept").build();
        shadowOf(app).clearStartedServices();
        // While a lock is held, the request starts the service again, which then goes foreground.
        SustentionService.updateForeground(app, 7, notification);
        controller.withIntent(nextStart()).startCommand(0, 3);
        assertEquals(7, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertSame(notification, shadowOf(controller.get()).getLastForegroundNotification());

        second.release(app);
        assertFalse(wakeLock.isHeld());
        assertNull(shadowOf(app).getNextStoppedService());
        first.release(app);
        assertFalse(sustention.isLockHeld());
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void serviceDestroyedWhileHeldComesBackAndStartedWithNoneHeldStops() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        SustentionLock lock = new SustentionManagerDelegate(app).acquireLock();
        ServiceController<SustentionService> controller =
                Robolectric.buildService(SustentionService.class).create();
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertEquals(SystemClock.elapsedRealtime() + 500, alarm.triggerAtTime);
        assertEquals(service, shadowOf(alarm.operation).getSavedIntent().getComponent());

        lock.release(app);
        controller = Robolectric.buildService(SustentionService.class).create();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
