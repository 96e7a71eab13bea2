package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.framework.Framework;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The advice notification and the six-hour rule of recently notified packages. */
@RunWith(AppTestRunner.class)
public class AdviceNotificationTest {

    @Test
    public void showsTheAdviceWithItsGoToInboxButton() throws Exception {
        Application app = AdviceScreens.pulled();
        Advice advice = AdviceScreens.advice(app, 101);
        AdviceNotification.showAdviceNotification(app, advice, true);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(101);
        View view = notification.contentView.apply(app, new FrameLayout(app));
        String texts = AdviceScreens.texts(view);
        assertTrue(texts, texts.contains(app.getString(R.string.advice_notify_prefix)
                + Utility.getAppLabel(app, "com.example.flashlight")));
        assertTrue(texts, texts.contains(advice.getSummary()));

        view.findViewById(R.id.go_to_inbox).performClick();
        Intent inbox = AdviceScreens.started(app);
        assertEquals(AppAdviceActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals(101, inbox.getIntExtra("adviceId", 0));
        assertEquals(MultiAdviceActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPackageNotifiedWithinSixHoursIsNotNotifiedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        AdviceNotification.addIgnoredPackage(app, "com.example.chat");
        AdviceDatabase.getInstance(app).addNotification("com.example.chat");
        assertTrue(AdviceNotification.isRecentlyNotified(app, "com.example.chat"));

        // Never notified: the entry is older than six hours and leaves the list.
        AdviceNotification.addIgnoredPackage(app, "com.example.flashlight");
        assertFalse(AdviceNotification.isRecentlyNotified(app, "com.example.flashlight"));
        assertEquals("com.example.chat,", PreferenceStorage.getInstance(app).getNewInstalledPackages());
        assertFalse(AdviceNotification.isRecentlyNotified(app, "com.example.weather"));
    }
}
