package com.zenrivio.advisory.advice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The pop-up throttles, with the limits of the backend's global preference (2 per app, 5 a day). */
@RunWith(AppTestRunner.class)
public class AdviceManagerTest {

    @Test
    public void perAppThenDailyLimitsUnlessTurnedOff() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceStorage prefs = AdvisoryRun.registerDevice(app);
        assertTrue(AdvisoryRun.await(new File(app.getFilesDir(), "global_preference")::exists));
        AdviceManager manager = AdviceManager.getInstance(app);

        // The day's first check starts its counts.
        assertEquals(AdviceManager.PopupError.None, manager.getPopupError("com.example.chat"));
        manager.recordAppNotification("com.example.chat");
        assertEquals(AdviceManager.PopupError.None, manager.getPopupError("com.example.chat"));
        manager.recordAppNotification("com.example.chat");
        assertEquals(AdviceManager.PopupError.PerAppLimited, manager.getPopupError("com.example.chat"));

        for (int i = 0; i < 3; i++) {
            manager.recordAppNotification("com.example.app" + i);
        }
        assertEquals(AdviceManager.PopupError.DailyLimited, manager.getPopupError("com.example.flashlight"));
        prefs.setAdviceMaxPopupTime(-1);
        assertEquals(AdviceManager.PopupError.None, manager.getPopupError("com.example.chat"));

        // A new day starts the counts again.
        prefs.setAdviceMaxPopupTime(5);
        prefs.setResetPopupCounterTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertEquals(AdviceManager.PopupError.None, manager.getPopupError("com.example.chat"));
    }
}
