package com.zenrivio.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivio.activation.fragments.SplashFragment;
import com.zenrivio.activation.fragments.TutorialFragment;
import com.zenrivio.advisory.device.DeviceRegisterationService;
import com.zenrivio.advisory.ui.DashboardActivity;
import com.zenrivio.advisory.ui.QuickSetupActivity;
import com.zenrivio.advisory.ui.QuickSetupStepOneFragment;
import com.zenrivio.advisory.ui.ScanStateFragment;
import com.zenrivio.framework.Framework;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * SplashScreen's path: the tutorial, the quick setup's scan and its way to the dashboard. The
 * splash times itself with System.nanoTime(), the looper's clock only in an instrumented class.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.zenrivio.advisory.SplashScreen")
public class SplashScreenTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean registrationStarted() {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (DeviceRegisterationService.class.getName().equals(service.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private String nextActivity() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunGoesFromTheTutorialThroughTheScanToTheDashboard() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(shown(splash) instanceof TutorialFragment);
        button(shown(splash).getView()).performClick();
        assertTrue(PreferenceStorage.getInstance(app).isEulaAccepted());
        assertTrue(registrationStarted());
        assertEquals(QuickSetupActivity.class.getName(), nextActivity());

        QuickSetupActivity setup = Robolectric.buildActivity(QuickSetupActivity.class).setup().get();
        idle(4);
        assertTrue(shown(setup) instanceof QuickSetupStepOneFragment);
        idle(2);
        // The countdown is over: the scan page shows how many apps were scanned.
        assertTrue(shown(setup) instanceof ScanStateFragment);
        int apps = PreferenceStorage.getInstance(app).getAppCount();
        assertTrue(apps > 0);
        assertEquals(apps + " " + app.getString(R.string.apps_scaned),
                ((TextView) setup.findViewById(R.id.numbersofapps)).getText().toString());
        setup.findViewById(R.id.inboxButton).performClick();
        Intent dashboard = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertTrue((dashboard.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(setup.isFinishing());
        assertTrue(PreferenceStorage.getInstance(app).isSecondRunCompleted());
    }

    @Test
    public void laterRunsGoToTheQuickSetupUntilItIsDoneThenToTheDashboard() {
        PreferenceStorage.getInstance(app).setEulaAccepted(true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(shown(splash) instanceof SplashFragment);
        // Not registered yet: registration starts again.
        assertTrue(registrationStarted());
        idle(4);
        assertEquals(QuickSetupActivity.class.getName(), nextActivity());
        assertTrue(splash.isFinishing());

        PreferenceStorage.getInstance(app).setSecondRunCompleted(true);
        Robolectric.buildActivity(SplashScreen.class).setup();
        idle(4);
        assertEquals(DashboardActivity.class.getName(), nextActivity());
    }
}
