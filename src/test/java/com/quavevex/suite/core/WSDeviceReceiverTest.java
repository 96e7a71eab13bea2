package com.quavevex.suite.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Looper;

import com.ixsarix.deviceadmin.DeviceAdminManager;
import com.ixsarix.utils.CommonPhoneUtils;
import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;
import com.zenrivio.wsstorage.ConfigStore;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The device-admin callbacks as the system delivers them to the manifest's receiver. */
@RunWith(AppTestRunner.class)
public class WSDeviceReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Semaphore daChanges = new Semaphore(0);

    @Before
    public void observeDeviceAdminChanges() {
        Framework.getInstance(app).waitUntilInitialized();
        app.getContentResolver().registerContentObserver(Uri.parse("content://com.zenrivio.advisory/da"),
                false, new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        daChanges.release();
                    }
                });
    }

    private void deliver(String action) throws Exception {
        app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, WSDeviceReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(action, daChanges.tryAcquire(AdvisoryRun.WAIT_SECONDS, TimeUnit.SECONDS));
    }

    private boolean serviceStarted(String action) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private boolean serviceStopped(String action) {
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private boolean broadcastSent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void enableStartsMonitoringAndDisableStopsIt() throws Exception {
        deliver(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        assertTrue(serviceStarted("com.ixsarix.MonitoringService"));
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());

        // PIN features are off without the licence mask: the disable stops monitoring.
        deliver(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        assertTrue(serviceStopped("com.ixsarix.MonitoringService"));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
        assertFalse(broadcastSent("com.zenrivio.DeviceAdmin_execute_lock"));
    }

    @Test
    public void unexpectedDisableLocksWhenPinFeaturesAreOn() throws Exception {
        new ConfigStore(app).insert("MSS_LICENSE_ENUM", "LONG", "1");
        deliver(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        assertTrue(broadcastSent("com.zenrivio.DeviceAdmin_execute_lock"));
        assertFalse(serviceStopped("com.ixsarix.MonitoringService"));

        // An expected disable (the uninstall sets the skip flag) stops monitoring instead; the flag
        // is cleared 2 s later.
        shadowOf(app).clearBroadcastIntents();
        CommonPhoneUtils.setSkipDeviceAdminCheck(true);
        deliver(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        assertFalse(broadcastSent("com.zenrivio.DeviceAdmin_execute_lock"));
        assertTrue(serviceStopped("com.ixsarix.MonitoringService"));
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && CommonPhoneUtils.isSkipDeviceAdminCheck(); ) {
            Thread.sleep(50);
        }
        assertFalse(CommonPhoneUtils.isSkipDeviceAdminCheck());
    }

    @Test
    public void adminStatusAndFailedPasswordsWithoutTheLicence() throws Exception {
        DeviceAdminManager manager = DeviceAdminManager.getInstance(app);
        assertFalse(manager.isAdminActive());
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, WSDeviceReceiver.class));
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        assertTrue(manager.isAdminActive());
        assertTrue(manager.isPasswordSecured());
        // Monitoring is not stopped while the admin is active.
        CommonPhoneUtils.stopMonitoring(app, true);
        assertFalse(serviceStopped("com.ixsarix.MonitoringService"));

        // The licence stand-in refuses the mugshot feature, so failures are not counted.
        for (int i = 0; i < 3; i++) {
            app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED)
                    .setComponent(new ComponentName(app, WSDeviceReceiver.class)));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSharedPreferences("mugshot_shared_prefs", Context.MODE_PRIVATE)
                .contains("wrong_pwd_attempt"));
        assertFalse(broadcastSent("com.ixsarix.click_snapshot_command"));
    }
}
