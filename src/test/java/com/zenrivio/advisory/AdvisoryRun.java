package com.zenrivio.advisory;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.zenrivio.advisory.device.DeviceRegisterationService;
import com.zenrivio.framework.Framework;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Takes the started app where its user leaves it after the EULA: the given apps installed and
 * stored by the app component, the EULA accepted on the launcher, and the device registered with
 * the stub backend by the DeviceRegisterationService that the EULA screen starts, which also
 * uploads the stored apps.
 */
public final class AdvisoryRun {
    private AdvisoryRun() {
    }

    public static PreferenceStorage registerDevice(Application app, String... packages) throws Exception {
        StubServer.start();
        Framework.getInstance(app).waitUntilInitialized();
        SignedApps.install(app, packages);
        // The apps are on the phone before the start; Robolectric starts the app before they can
        // be installed, so the start's snapshot is taken again.
        new PrivacyAdvisoryComponent(app, null).initialize();
        ActivityController<SplashScreen1> splash = Robolectric.buildActivity(SplashScreen1.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        splash.get().findViewById(R.id.button).performClick();
        // Accepting finishes the launcher.
        splash.pause().stop().destroy();
        startService(app, DeviceRegisterationService.class);
        PrivacyAdvisoryComponent.executor.submit(() -> { }).get();
        shadowOf(app).clearNextStartedActivities();
        return PreferenceStorage.getInstance(app);
    }

    /** Runs the next started service of that class, as Android runs it. */
    public static void startService(Application app, Class<? extends Service> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** How long a test waits for its condition: a margin that a busy machine meets. */
    public static final long WAIT_SECONDS = 30;

    /** The System.nanoTime() at which a wait that starts now gives up. */
    public static long deadline() {
        return System.nanoTime() + TimeUnit.SECONDS.toNanos(WAIT_SECONDS);
    }

    /**
     * Runs the main looper, and the clock with it, while the app's threads work, until the
     * condition holds (WAIT_SECONDS at most).
     */
    public static boolean await(BooleanSupplier condition) throws Exception {
        for (long end = deadline(); System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The running apps, the first in front, on a device whose process list the monitors read
     * (Android 5.1).
     */
    public static void running(Application app, String... packages) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "5.1");
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : packages) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                    name, 1000 + processes.size(), new String[] {name});
            info.importance = processes.isEmpty() ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            processes.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }
}
