package com.zenrivio.android.siteadvisor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.android.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The service's foreground notification opens the about screen. */
@RunWith(AppTestRunner.class)
public class SiteAdvisorServiceTest {

    @Test
    public void foregroundNotificationOpensAbout() throws Exception {
        SafeBrowsingStart.start();
        SiteAdvisorService service = Robolectric.buildService(SiteAdvisorService.class,
                new Intent("com.zenrivio.android.siteadvisor.E003DE06_3B70_4490_9C43_D1830D0E4422"))
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(notification.contentView);
        Intent about = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());

        // The background action takes it out of the foreground.
        service.onStartCommand(new Intent("com.zenrivio.android.siteadvisor.A103DE07_3B80_4490_9D33_D1E830D0E455"), 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
