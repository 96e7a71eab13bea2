package com.zenrivio.privacyadvisiorimplementation.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.SignedApps;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.Application;
import com.zenrivio.advisory.topappmonitor.TopAppMonitorService;
import com.zenrivio.advisory.trigger.SmartTriggerService;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.framework.Framework;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The app component that framework.xml creates at each start of the program. */
@RunWith(AppTestRunner.class)
public class PrivacyAdvisoryComponentTest {

    @Test
    public void snapshotsTheAppsThenStartsMonitoringOnceRegistered() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        SignedApps.install(app, "com.example.flashlight");
        PreferenceStorage prefs = PreferenceStorage.getInstance(app);

        // A start before the EULA: the apps are stored, nothing is started.
        new PrivacyAdvisoryComponent(app, null).initialize();
        PrivacyAdvisoryComponent.executor.submit(() -> { }).get();
        assertTrue(prefs.isAppInfoSaved());
        List<String> stored = new ArrayList<>();
        for (Application row : AdviceDatabase.getInstance(app).getAppList()) {
            stored.add(row.getPackageName());
        }
        assertTrue(stored.toString(), stored.contains("com.example.flashlight"));
        assertFalse(started(app).contains(TopAppMonitorService.class.getName()));

        // A start after the EULA and registration.
        prefs.setEulaAccepted(true);
        prefs.setDeviceRegister(true);
        new PrivacyAdvisoryComponent(app, null).initialize();
        List<String> services = started(app);
        assertTrue(services.contains(TopAppMonitorService.class.getName()));
        assertTrue(services.contains(SmartTriggerService.class.getName()));
        boolean packageReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            packageReceiver |= wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED);
        }
        assertTrue(packageReceiver);
        assertTrue(ConfigManager2.getInstance().runtimeConfig.isStarted());

        // A later start adds no second push-message handler.
        new PrivacyAdvisoryComponent(app, null).initialize();
        assertEquals(1, GcmRegistrar.getInstance(app).listeners.size());
    }

    private static List<String> started(android.app.Application app) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }
}
