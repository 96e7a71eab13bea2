package com.zenrivio.cloudscan.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Package and clock broadcasts drive the reputation store of CloudScanManager's ReputationManager. */
@RunWith(AppTestRunner.class)
public class CloudScanReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CloudReputationStore store = CloudReputationStore.getInstance(app);

    /** Robolectric's manifest receivers match actions only, so package broadcasts name the receiver. */
    private void broadcast(String action, String pkg) {
        app.sendBroadcast(pkg == null ? new Intent(action)
                : new Intent(action, Uri.fromParts("package", pkg, null))
                        .setComponent(new ComponentName(app, CloudScanReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the receiver's background work to bring the row of pkg to the given version. */
    private ReputationResult awaitRow(String pkg, int versionCode) throws Exception {
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end; ) {
            ReputationResult row = store.get(pkg, 15);
            if ((row == null) == (versionCode < 0)
                    && (row == null || row.appInfo.versionCode == versionCode)) {
                return row;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(pkg + " not at version " + versionCode);
    }

    @Test
    public void addedReplacedAndRemovedPackages() throws Exception {
        AppInfoGeneratorTest.install(app, "com.example.notes", 12);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        awaitRow("com.example.notes", 12);
        ReputationManager reputations = CloudScanManager.getInstance(app).getAppRepository();
        assertEquals("com.example.notes", reputations.getReputation("com.example.notes", 15).appInfo.packageName);
        assertEquals("com.example.notes", reputations.queryAllReputations(true).get(0).pkgName);
        assertEquals(1, reputations.queryReputations(1, true).size());
        assertTrue(reputations.queryReputations(2, true).isEmpty());

        // An update replaces the row with the new fingerprints.
        AppInfoGeneratorTest.install(app, "com.example.notes", 13);
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.notes");
        ReputationResult row = awaitRow("com.example.notes", 13);
        assertNotNull(row.appInfo.appHash);
        assertEquals(2, row.appInfo.dexHashes.size());

        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        awaitRow("com.example.notes", -1);
        assertTrue(reputations.queryAllReputations(true).isEmpty());
    }

    /** The first events of a run race for CloudScanManager: none may find it not yet set up. */
    @Test
    public void sixFirstPackagesAddedGiveSixRows() throws Exception {
        for (int i = 0; i < 6; i++) {
            AppInfoGeneratorTest.install(app, "com.example.app" + i, 1);
        }
        for (int i = 0; i < 6; i++) {
            broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.app" + i);
        }
        for (int i = 0; i < 6; i++) {
            awaitRow("com.example.app" + i, 1);
        }
    }

    @Test
    public void clockChangeShiftsTheUpdateTimes() throws Exception {
        AppInfoGeneratorTest.install(app, "com.example.notes", 12);
        long start = System.currentTimeMillis();
        // The manager's start stores a boot time. An hour slept before the broadcast sets the one
        // that it stores an hour earlier, so the wait ends on the broadcast's own write.
        CloudScanManager.getInstance(app);
        long started = Long.parseLong(store.getValue("boot_time"));
        ShadowSystemClock.simulateDeepSleep(Duration.ofHours(1));
        broadcast(Intent.ACTION_BOOT_COMPLETED, null);
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end
                && Long.parseLong(store.getValue("boot_time")) > started - 1800000L; ) {
            Thread.sleep(50);
        }
        ReputationResult result = new ReputationResult();
        result.appInfo = new AppInfo();
        result.appInfo.packageName = "com.example.notes";
        result.appInfo.lastUpdateTime = 5000000L;
        store.put(result);

        // The device slept two minutes: the wall clock now reads two minutes less than the boot
        // time plus the time since boot.
        ShadowSystemClock.simulateDeepSleep(Duration.ofMinutes(2));
        broadcast(Intent.ACTION_TIME_CHANGED, null);
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end
                && store.get("com.example.notes", 1).appInfo.lastUpdateTime == 5000000L; ) {
            Thread.sleep(50);
        }
        // Less the wall time that passed between the two broadcasts, on a busy machine too.
        long passed = System.currentTimeMillis() - start;
        long shifted = store.get("com.example.notes", 1).appInfo.lastUpdateTime;
        assertTrue(String.valueOf(shifted), shifted >= 5000000L - 120000L && shifted <= 5000000L - 120000L + passed);
    }
}
