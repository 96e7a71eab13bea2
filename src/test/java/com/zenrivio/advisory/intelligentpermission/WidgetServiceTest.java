package com.zenrivio.advisory.intelligentpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.SignedApps;
import com.zenrivio.advisory.ui.AppPermissionActivity;
import com.zenrivio.advisory.ui.PermissionSettingActivity;
import com.zenrivio.advisory.ui.ScanResultView;
import com.zenrivio.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Permission scores: the scan overlay for an installed app, its permission screen and settings. */
@RunWith(AppTestRunner.class)
public class WidgetServiceTest {
    private Application app;

    @Before
    public void start() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        // the system's permission groups
        PackageInfo system = new PackageInfo();
        system.packageName = "android";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = "android";
        shadowOf(app.getPackageManager()).installPackage(system);
        for (String group : new String[] {"CAMERA", "LOCATION", "CONTACTS"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = "android.permission-group." + group;
            info.packageName = "android";
            info.icon = Resources.getSystem().getIdentifier("perm_group_" + group.toLowerCase(), "drawable", "android");
            info.descriptionRes = Resources.getSystem().getIdentifier("permgroupdesc_" + group.toLowerCase(), "string", "android");
            shadowOf(app.getPackageManager()).addPermissionGroupInfo(info);
        }
    }

    /** A package added after the registration: PackageChangeManager starts the service. */
    private ScanResultView scan(String packageName) throws Exception {
        AdvisoryRun.registerDevice(app);
        SignedApps.install(app, packageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
        AdvisoryRun.startService(app, WidgetService.class);
        List<View> views = overlays();
        assertEquals(1, views.size());
        return (ScanResultView) views.get(0);
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void riskyAppOpensItsPermissionsAndTheSettingsScreenGetsTheGroupsToSwitchOff() throws Exception {
        ScanResultView view = scan("com.example.torch");
        until(view::isEnabled);
        assertEquals("Sensitive permissions found", text(view, R.id.result));
        StubServer.Request asked = null;
        for (StubServer.Request r : StubServer.received) {
            asked = r.host.equals("advisory.vendor.example") ? r : asked;
        }
        assertEquals("/Device/getPermissionScores", asked.path);
        assertTrue(asked.text(), asked.text().contains("\"appPackageName\":\"com.example.torch\""));

        view.performClick();
        assertTrue(overlays().isEmpty());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppPermissionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.example.torch", opened.getStringExtra("package"));

        AppPermissionActivity screen = Robolectric.buildActivity(AppPermissionActivity.class, opened).setup().get();
        ViewGroup groups = screen.findViewById(R.id.permisscotainer);
        until(() -> groups.getChildCount() > 0);
        assertEquals("1.0", text(screen.getWindow().getDecorView(), R.id.summary));
        // lowest score first; below 0.3 in the warning colour
        assertEquals(3, groups.getChildCount());
        TextView first = groups.getChildAt(0).findViewById(R.id.text);
        assertEquals(app.getString(Resources.getSystem().getIdentifier("permgroupdesc_location", "string", "android")),
                first.getText().toString());
        assertEquals(0xffff9900, first.getCurrentTextColor());
        assertEquals(0xff404040, ((TextView) groups.getChildAt(2).findViewById(R.id.text)).getCurrentTextColor());

        // the system's permission screen will come on top once the app's settings are open
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.android.permissioncontroller")
                        .setClass("com.android.permissioncontroller.permission.ui.ManagePermissionsActivity")
                        .setTimeStamp(now).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        screen.findViewById(R.id.delete).performClick();
        assertTrue(screen.isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.torch", settings.getDataString());
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(SettingWidgetService.class.getName()));
        assertEquals("LOCATION|CONTACTS|", service.getStringExtra("permissions"));

        Robolectric.buildService(SettingWidgetService.class, service).create().startCommand(0, 1);
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PermissionSettingActivity.class.getName(), next[0].getComponent().getClassName());
        PermissionSettingActivity switchOff = Robolectric.buildActivity(PermissionSettingActivity.class, next[0]).setup().get();
        ViewGroup list = switchOff.findViewById(R.id.container);
        assertEquals(2, list.getChildCount());
        assertEquals("Location", text(list.getChildAt(0), R.id.permissionname));
        assertEquals("Contacts", text(list.getChildAt(1), R.id.permissionname));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(switchOff.isFinishing());
    }

    @Test
    public void aWellKnownAppIsFineAndItsOverlayGoesAwayByItself() throws Exception {
        ScanResultView view = scan("com.example.maps");
        until(view::isEnabled);
        assertEquals("No sensitive permissions", text(view, R.id.result));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(overlays().isEmpty());
        view.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
