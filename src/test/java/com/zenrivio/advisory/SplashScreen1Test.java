package com.zenrivio.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zenrivio.activation.fragments.SplashFragment;
import com.zenrivio.advisory.device.DeviceRegisterationService;
import com.zenrivio.advisory.ui.DashboardActivity;
import com.zenrivio.advisory.ui.EulaFragment;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.framework.Framework;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The launcher: the splash, then the EULA on a first run or the dashboard on later runs. The splash
 * times itself with System.nanoTime(), which Robolectric gives the looper's clock only in
 * instrumented classes: so SplashScreen1 is one, and its 3 s pass as the test moves that clock.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.zenrivio.advisory.SplashScreen1")
public class SplashScreen1Test {
    private Application app;
    private ConnectivityManager connectivity;
    private NetworkInfo online;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        online = connectivity.getActiveNetworkInfo();
        // A network that reaches the internet, as a real one does.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(),
                new NetworkCapabilities.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Fragment shown(SplashScreen1 splash) {
        return splash.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    private void accept(SplashScreen1 splash) {
        splash.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Accepting stores the acceptance, starts registration and safe browsing, opens the dashboard. */
    private void assertAccepted(SplashScreen1 splash) {
        assertTrue(PreferenceStorage.getInstance(app).isEulaAccepted());
        assertTrue(PreferenceStorage.getInstance(app).isEulaAcceptedFromInstall());
        assertTrue(ConfigManager2.getInstance().runtimeConfig.isEnabled());
        Intent service;
        boolean registering = false;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            registering |= DeviceRegisterationService.class.getName()
                    .equals(service.getComponent().getClassName());
        }
        assertTrue(registering);
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunShowsTheEulaAfterTheSplashAndAcceptingOpensTheDashboard() {
        SplashScreen1 splash = Robolectric.buildActivity(SplashScreen1.class).setup().get();
        idle(1);
        assertTrue(shown(splash) instanceof SplashFragment);
        idle(3);
        assertTrue(shown(splash) instanceof EulaFragment);
        assertFalse(PreferenceStorage.getInstance(app).isEulaAccepted());
        accept(splash);
        assertAccepted(splash);
    }

    @Test
    public void offlineTheSettingsPromptShowsAndAcceptingLaterGoesOn() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen1 splash = Robolectric.buildActivity(SplashScreen1.class).setup().get();
        idle(4);
        // Offline the splash asks for a network instead of showing the EULA.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.no_internet_title), shadowOf(prompt).getTitle());
        assertTrue(shown(splash) instanceof SplashFragment);
        // Back online, Retry tells the network observer, and the EULA shows.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(3);
        assertTrue(shown(splash) instanceof EulaFragment);
        // Accepting while offline prompts again and stores nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        accept(splash);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferenceStorage.getInstance(app).isEulaAccepted());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        accept(splash);
        assertAccepted(splash);
    }

    @Test
    public void comingBackOnlineFromElsewhereShowsTheEula() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<SplashScreen1> controller = Robolectric.buildActivity(SplashScreen1.class).setup();
        idle(4);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The user leaves, say for the network settings, and returns online.
        controller.pause().stop();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        controller.restart().start().resume();
        idle(1);
        assertTrue(shown(controller.get()) instanceof EulaFragment);
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterRunsGoStraightToTheDashboardEvenOffline() {
        PreferenceStorage.getInstance(app).setEulaAccepted(true);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen1 splash = Robolectric.buildActivity(SplashScreen1.class).setup().get();
        idle(4);
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
