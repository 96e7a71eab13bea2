package com.zenrivio.notificationtray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;
import com.zenrivio.wsstorage.ConfigStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The tray's intents reach NotificationHelperService, which opens the screen that they ask for. */
@RunWith(AppTestRunner.class)
public class NotificationHelperServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the builder's PendingIntent and runs the service start that it makes. */
    private Intent click(NotificationActionBuilder builder) throws Exception {
        builder.buildPendingIntent().send();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!NotificationHelperService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(NotificationHelperService.class, service).create().startCommand(0, 1);
        Intent activity = shadowOf(app).getNextStartedActivity();
        return activity;
    }

    @Test
    public void clickOpensTheNotificationsOrTheUpsellScreen() throws Exception {
        Framework.getInstance(app).waitUntilInitialized();
        Intent notifications = click(new NotificationActionBuilder(app,
                NotificationActionBuilder.NOTIFICATION_CMD_SHOW_UI, 7));
        assertEquals("mcafee.intent.action.notifications", notifications.getAction());

        Intent upsell = click(new NotificationActionBuilder(app,
                NotificationActionBuilder.NOTIFICATION_CMD_SHOW_UI, 9999).enableCancel());
        assertEquals("com.ixsarix.showUpsellPanel", upsell.getAction());
        assertTrue(upsell.getBooleanExtra("upsell_initiated_event", false));
    }

    @Test
    public void forcedRegistrationOpensTheLauncher() throws Exception {
        Framework.getInstance(app).waitUntilInitialized();
        new ConfigStore(app).insert("FORCE_REGISTRATION", "BOOLEAN", "true");
        Intent launcher = click(new NotificationActionBuilder(app,
                NotificationActionBuilder.NOTIFICATION_CMD_SHOW_UI, 7));
        assertEquals("mcafee.intent.action.launcher", launcher.getAction());
    }

    @Test
    public void componentClearsTheTrayAtStart() throws Exception {
        Framework.getInstance(app).waitUntilInitialized();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.notify(4369, new Notification.Builder(app).setSmallIcon(android.R.drawable.star_on).build());

        new NotificationComponent(app, null).initialize();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && shadowOf(manager).getNotification(4369) != null; ) {
            Thread.sleep(50);
        }
        assertNull(shadowOf(manager).getNotification(4369));
    }
}
