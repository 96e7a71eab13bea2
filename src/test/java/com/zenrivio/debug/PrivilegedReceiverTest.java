package com.zenrivio.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.util.Log;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Debug commands through PrivilegedReceiver, and DebugLog writing through DebugLogger. */
@RunWith(com.zenrivio.advisory.AppTestRunner.class)
public class PrivilegedReceiverTest {

    /** Installs a debuggable "<package>.plugin" signed with the app's own certificate. */
    private static void installDebugPlugin(Application app) {
        Signature ours = new Signature("308201a2");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {ours};
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = app.getPackageName() + ".plugin";
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        plugin.applicationInfo.flags = ApplicationInfo.FLAG_DEBUGGABLE;
        plugin.signatures = new Signature[] {ours};
        shadowOf(app.getPackageManager()).installPackage(plugin);
    }

    @Test
    public void aPrivilegedCallTurnsDebuggingOnAndDebugLogWritesToItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        assertFalse(DebugLog.isLoggable("Test", Log.DEBUG));
        installDebugPlugin(app);

        new PrivilegedReceiver().onReceive(app, new Intent().putExtra("mfe.debug.gc", true));
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && !DebugLog.isLoggable("Test", Log.DEBUG); ) {
            Thread.sleep(50);
        }
        assertTrue(DebugLog.isLoggable("Test", Log.DEBUG));
        DebugLog.debug("Test", "written through DebugLogger");

        File log = new File(Environment.getExternalStorageDirectory(),
                app.getPackageName() + "/log.log");
        String text = "";
        // FileLogger flushes at most every 5 s of the device's clock, which starts near 0 here.
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && !text.contains("written through DebugLogger"); ) {
            Thread.sleep(50);
            text = log.isFile() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
        }
        assertTrue(text, text.contains("\tD\tTest\t"));
        assertTrue(text, text.contains("written through DebugLogger"));
    }

    @Test
    public void commandsAreRefusedWhenThePermissionIsNotSignatureProtected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        installDebugPlugin(app);
        PermissionInfo weak = new PermissionInfo();
        weak.name = app.getPackageName() + ".permission.privileged";
        weak.packageName = app.getPackageName();
        weak.protectionLevel = PermissionInfo.PROTECTION_NORMAL;
        shadowOf(app.getPackageManager()).addPermissionInfo(weak);

        new DebugIntentTask(app, new Intent().putExtra("mfe.debug.gc", true)).run();

        assertFalse(DebugLog.isLoggable("Test", Log.DEBUG));
    }
}
