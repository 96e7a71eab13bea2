package com.zenrivio.advisory.topappmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.advice.AdviceManager;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.ui.MultiAdviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The app-exit card: TopAppMonitorService sees a flagged app leave the front. */
@RunWith(AppTestRunner.class)
public class TopAppMonitorServiceTest {

    @Test
    public void aFlaggedAppLeavingOpensItsAdviceCardUnlessALimitIsHit() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AdvisoryRun.registerDevice(app, "com.example.flashlight", "com.example.chat", "com.example.weather");
        // Advices were notified for both (ids as the notifications left them).
        AppIdStore.getInstance(app).addAppId("com.example.flashlight", 102);
        AppIdStore.getInstance(app).addAppId("com.example.weather", 106);
        AdvisoryRun.running(app, "com.example.flashlight");
        TopAppMonitorService service = Robolectric.buildService(TopAppMonitorService.class).create().get();
        assertTrue(AdvisoryRun.await(() -> "com.example.flashlight".equals(
                ReflectionHelpers.getField(service, "currentPackage"))));

        AdvisoryRun.running(app, "com.example.chat");
        Intent[] card = new Intent[1];
        assertTrue(AdvisoryRun.await(() -> (card[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(MultiAdviceActivity.class.getName(), card[0].getComponent().getClassName());
        assertEquals("com.example.flashlight", card[0].getStringExtra("topPackageName"));
        assertEquals("CloseDialogue", card[0].getStringExtra("caller"));

        // With the daily limit reached no card opens.
        AdviceManager.getInstance(app).recordAppNotification("com.example.chat");
        for (int i = 0; i < 5; i++) {
            AdviceManager.getInstance(app).recordAppNotification("com.example.other" + i);
        }
        AdvisoryRun.running(app, "com.example.weather");
        assertTrue(AdvisoryRun.await(() -> "com.example.weather".equals(
                ReflectionHelpers.getField(service, "currentPackage"))));
        AdvisoryRun.running(app, "com.example.chat");
        assertTrue(AdvisoryRun.await(() -> "com.example.chat".equals(
                ReflectionHelpers.getField(service, "currentPackage"))));
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
