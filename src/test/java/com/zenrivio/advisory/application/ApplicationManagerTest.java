package com.zenrivio.advisory.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.advice.GlobalPreference;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.SignedApps;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.io.File;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.AdvisoryBackend;
import stubserver.StubServer;

/** The upload of the installed apps after registration, and of the apps added or removed later. */
@RunWith(AppTestRunner.class)
public class ApplicationManagerTest {

    @Test
    public void uploadsInBatchesOfTenThenFollowsPackageChanges() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        int before = StubServer.received.size();
        String[] packages = new String[12];
        for (int i = 0; i < packages.length; i++) {
            packages[i] = "com.example.app" + i;
        }
        PreferenceStorage prefs = AdvisoryRun.registerDevice(app, packages);
        Set<String> uploaded = AdvisoryBackend.apps.get(prefs.getTicket());
        assertTrue(uploaded.toString(), uploaded.contains("com.example.app11"));
        assertTrue(uploaded.contains(app.getPackageName()));
        int batches = 0;
        for (StubServer.Request r : StubServer.received.subList(before, StubServer.received.size())) {
            batches += r.path.equals("/device/applications") ? 1 : 0;
        }
        assertEquals(2, batches);
        assertTrue(AdvisoryRun.await(() -> AdviceDatabase.getInstance(app).getAppList().isEmpty()));

        SignedApps.install(app, "com.example.chat");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        assertTrue(AdvisoryRun.await(() -> uploaded.contains("com.example.chat")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app3")));
        assertTrue(AdvisoryRun.await(() -> !uploaded.contains("com.example.app3")));
    }

    @Test
    public void fetchesTheGlobalPreferenceOnceADayAndKeepsItInItsFile() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceStorage prefs = AdvisoryRun.registerDevice(app);
        File file = new File(app.getFilesDir(), "global_preference");
        assertTrue(AdvisoryRun.await(file::exists));
        ApplicationManager manager = ApplicationManager.getInstance(app);
        assertEquals(2, manager.getGlobalPreference().getMaximumNotificationFrequencyPerApp());
        assertEquals(3, manager.getGlobalPreference().getCouponMaximumPopUpTimes());
        assertEquals(5, prefs.getAdviceMaxPopupTime());

        // Later the same day the file answers.
        int fetches = StubServer.received.size();
        manager.globalPreference = new GlobalPreference();
        manager.syncPreferenceDaily();
        assertEquals(2, manager.getGlobalPreference().getMaximumNotificationFrequencyPerApp());
        for (StubServer.Request r : StubServer.received.subList(fetches, StubServer.received.size())) {
            assertFalse(r.path.equals("/device/preference"));
        }
    }
}
