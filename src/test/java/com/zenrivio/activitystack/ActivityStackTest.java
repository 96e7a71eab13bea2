package com.zenrivio.activitystack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Activity stack: launching through ActivityLauncherActivity, counting and finishing. */
@RunWith(AppTestRunner.class)
public class ActivityStackTest {
    /** One of the app's screens, declared to the package manager by the test. */
    public static class Screen extends Activity {
    }

    @Test
    public void startsCountsAndFinishesTheAppsActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        ActivityInfo info = new ActivityInfo();
        info.packageName = app.getPackageName();
        info.name = Screen.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        ActivityStackDelegate stack = new ActivityStackDelegate(app);
        Intent target = new Intent(app, Screen.class);

        // No task of the app yet: forced through ActivityLauncherActivity, in a new task.
        stack.startActivity(target, true);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, ActivityLauncherActivity.class), launch.getComponent());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<ActivityLauncherActivity> launcher =
                Robolectric.buildActivity(ActivityLauncherActivity.class, launch).create();
        assertEquals(target.getComponent(),
                shadowOf(launcher.get()).getNextStartedActivity().getComponent());
        assertTrue(launcher.get().isFinishing());
        launcher.destroy();
        assertEquals(0, stack.numberOfActivitiesInMainTask());

        Activity first = Robolectric.buildActivity(Screen.class, target).setup().get();
        Activity top = Robolectric.buildActivity(Screen.class, target).setup().get();
        assertEquals(2, stack.numberOfActivitiesInMainTask());
        // With a main task, the top activity starts the next one, in its task.
        stack.moveMainTaskToFront();
        stack.startActivity(new Intent(app, Screen.class), true);
        Intent fromTop = shadowOf(top).getNextStartedActivity();
        assertEquals(target.getComponent(), fromTop.getComponent());
        assertEquals(0, fromTop.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNull(shadowOf(app).getNextStartedActivity());

        stack.finishActivities(ActivityFilters.ALL);
        assertTrue(first.isFinishing());
        assertTrue(top.isFinishing());
    }
}
