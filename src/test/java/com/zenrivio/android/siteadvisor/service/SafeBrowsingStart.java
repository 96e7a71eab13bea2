package com.zenrivio.android.siteadvisor.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.framework.Framework;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The program's start up to safe browsing: the app, then the EULA acceptance and the client's start. */
public final class SafeBrowsingStart {
    private SafeBrowsingStart() {
    }

    public static Application start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        // As the EULA screen records the acceptance and the registration callback goes on.
        ConfigManager2.initialize(app);
        ConfigManager2.getInstance().runtimeConfig.setEnabled(true);
        ConfigManager2.getInstance().runtimeConfig.apply();
        SiteAdvisorClient.initialize(app);
        return app;
    }

    /** Waits for the condition, letting the main looper run. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue(what, condition.call());
    }

    /** Waits until the executor has run what was queued before. */
    public static void drain(ExecutorService executor) throws Exception {
        executor.submit(() -> { }).get(AdvisoryRun.WAIT_SECONDS, TimeUnit.SECONDS);
    }

    /** The next started activity or service whose component or action fits, skipping others. */
    public static Intent next(Callable<Intent> source, String name) throws Exception {
        for (Intent i = source.call(); i != null; i = source.call()) {
            if ((i.getComponent() != null && i.getComponent().getClassName().endsWith(name))
                    || name.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }
}
