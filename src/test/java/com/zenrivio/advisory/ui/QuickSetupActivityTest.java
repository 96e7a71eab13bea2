package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.framework.Framework;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The quick setup when the user leaves its scan page before the countdown ends. */
@RunWith(AppTestRunner.class)
public class QuickSetupActivityTest {

    @Test
    public void leavingTheScanEarlyShowsTheScanStateOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        ActivityController<QuickSetupActivity> controller = Robolectric.buildActivity(QuickSetupActivity.class).setup();
        QuickSetupActivity setup = controller.get();
        assertTrue(setup.getSupportFragmentManager().findFragmentById(R.id.container_layout)
                instanceof QuickSetupStepOneFragment);
        controller.pause().stop();
        assertTrue(PreferenceStorage.getInstance(app).isFirstRunCompleted());
        // The countdown ends while the screen is stopped; its page swap is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setup.getSupportFragmentManager().findFragmentById(R.id.container_layout)
                instanceof ScanStateFragment);
    }
}
