package com.zenrivio.android.siteadvisor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.android.common.BrowserInfo;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.android.config.RuntimeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

import stubserver.StubServer;

/** Daily, network and package events reach SiteAdvisorReceiver and its task on the client's executor. */
@RunWith(AppTestRunner.class)
public class SiteAdvisorReceiverTest {

    private static void deliver(Application app, Intent intent) throws Exception {
        // As the system delivers it to the manifest's receiver (Robolectric does not match the
        // filters' data schemes).
        app.sendBroadcast(intent.setClass(app, SiteAdvisorReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        SafeBrowsingStart.drain(SiteAdvisorClient.getInstance().executor);
    }

    @Test
    public void dailyAlarmCleansOldScripts() throws Exception {
        Application app = SafeBrowsingStart.start();
        File old = new File(app.getCacheDir(), "old.js");
        File fresh = new File(app.getCacheDir(), "fresh.js");
        File other = new File(app.getCacheDir(), "old.txt");
        for (File f : new File[] {old, fresh, other}) {
            assertTrue(f.createNewFile());
        }
        assertTrue(old.setLastModified(System.currentTimeMillis() - 120000));
        assertTrue(other.setLastModified(System.currentTimeMillis() - 120000));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.zenrivio.android.intent.action.SAM_DAILY".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        SafeBrowsingStart.drain(SiteAdvisorClient.getInstance().executor);
        assertFalse(old.exists());
        assertTrue(fresh.exists());
        assertTrue(other.exists());
    }

    @Test
    public void noLookupsWhileTheNetworkIsDown() throws Exception {
        Application app = SafeBrowsingStart.start();
        Intent down = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        deliver(app, down);
        long before = StubServer.received.stream().filter(r -> r.host.equals("reputation.example")).count();
        SiteAdvisorManager.getInstance().onPageFinished("https://malware.example/", BrowserInfo.CHROME.componentName);
        assertEquals(before, StubServer.received.stream().filter(r -> r.host.equals("reputation.example")).count());

        deliver(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SiteAdvisorManager.getInstance().onPageFinished("https://malware.example/", BrowserInfo.CHROME.componentName);
        assertEquals(before + 1, StubServer.received.stream().filter(r -> r.host.equals("reputation.example")).count());
    }

    @Test
    public void installingABrowserReloadsTheSupportedBrowsers() throws Exception {
        Application app = SafeBrowsingStart.start();
        RuntimeConfig config = ConfigManager2.getInstance().runtimeConfig;
        assertTrue(config.getSupportedBrowsers().isEmpty());
        ComponentName chrome = BrowserInfo.CHROME.componentName;
        PackageInfo info = new PackageInfo();
        info.packageName = chrome.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chrome);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chrome, filter);

        deliver(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + chrome.getPackageName())));
        assertEquals(1, config.getSupportedBrowsers().size());
        assertEquals(chrome, config.getSupportedBrowsers().get(0).component);
        assertEquals(chrome, config.getDefaultBrowser());

        // Another app's package changes nothing.
        shadowOf(app.getPackageManager()).removeActivity(chrome);
        shadowOf(app.getPackageManager()).removePackage(chrome.getPackageName());
        deliver(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        assertEquals(1, config.getSupportedBrowsers().size());
        deliver(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + chrome.getPackageName())));
        assertTrue(config.getSupportedBrowsers().isEmpty());
    }
}
