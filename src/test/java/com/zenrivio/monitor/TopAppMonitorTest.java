package com.zenrivio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Running apps: the monitor policy follows the granted access; the top-app monitor reports changes. */
@RunWith(AppTestRunner.class)
public class TopAppMonitorTest {

    private final List<String> tops = new CopyOnWriteArrayList<>();

    private Application start(int usageAccess) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), usageAccess);
        return app;
    }

    private void awaitTops(int count) throws Exception {
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && tops.size() < count; ) {
            Thread.sleep(50);
        }
    }

    private static AccessibilityEvent window(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(pkg + ".Main");
        return event;
    }

    @Test
    public void accessibilityServiceReportsTheTopApp() throws Exception {
        Application app = start(AppOpsManager.MODE_DEFAULT);
        AppMonitorPolicy policy = AppMonitorPolicy.getInstance(app);
        assertEquals(AppMonitorPolicy.MonitorPolicy.POLICY_UNAVAILABLE, policy.getPolicy());
        // The user turns the accessibility service on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.example.reader/com.example.Reader:com.zenrivio.advisory/com.zenrivio.monitor.MMSAccessibilityService");
        assertEquals(AppMonitorPolicy.MonitorPolicy.POLICY_ACCESSIBILITY_SERVICE, policy.getPolicy());
        assertTrue(RunningAppMonitor.getInstance(app).getRecentPackages().isEmpty());

        TopAppMonitor.getInstance(app).registerCallback(info -> tops.add(info.taskInfo.topActivity.flattenToString()), 5);
        MMSAccessibilityService service = Robolectric.setupService(MMSAccessibilityService.class);
        service.onAccessibilityEvent(window("com.example.maps"));
        service.onAccessibilityEvent(window("com.example.maps"));
        service.onAccessibilityEvent(window("com.example.mail"));
        assertEquals(List.of("com.example.maps/com.example.maps.Main", "com.example.mail/com.example.mail.Main"), tops);
    }

    @Test
    public void usageStatsReportTheTopApp() throws Exception {
        // The user granted usage access.
        Application app = start(AppOpsManager.MODE_ALLOWED);
        assertEquals(AppMonitorPolicy.MonitorPolicy.POLICY_APPUSAGE, AppMonitorPolicy.getInstance(app).getPolicy());
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.example.maps")
                .setClass("com.example.maps.Main").setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        TopAppMonitor.getInstance(app).registerCallback(info -> tops.add(info.packageName), 1);
        awaitTops(1);
        assertEquals(List.of("com.example.maps"), tops);
    }
}
