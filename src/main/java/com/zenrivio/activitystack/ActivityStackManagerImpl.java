/*
 * Records every activity of the process by task through the application's lifecycle callbacks, and
 * acts on that record. The first task with an activity of the application's task affinity becomes
 * the main task: startActivity launches from its newest activity, moveMainTaskToFront raises it,
 * and it is cleared when its last activity is destroyed. A count of started activities gives the
 * session start time. The framework exposes this object under the name from getName2(), which
 * ActivityStackDelegate looks up.
 */
package com.zenrivio.activitystack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.EmptyDelegable;

import java.util.LinkedList;

public class ActivityStackManagerImpl extends EmptyDelegable implements ActivityStack,
        Application.ActivityLifecycleCallbacks {
    private final Context appContext;
    private final String taskAffinity;
    /**
     * Maps a task id to its living activities in creation order, so getLast() is the newest; a
     * list is removed as soon as it is empty.
     */
    private final SparseArray<LinkedList<Activity>> activitiesByTask = new SparseArray<LinkedList<Activity>>();
    /**
     * -1 while no main task is known.
     */
    private int mainTaskId = -1;
    private int sessionCount = 0;
    private long sessionStartTime = 0;
    private long lastUpdateTime = 0;
    /**
     * Longest gap, in milliseconds, between a stop and the next start that still continues a
     * session.
     */
    private static long timeout = 1000L;

    public ActivityStackManagerImpl(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        this.taskAffinity = appContext.getApplicationInfo().taskAffinity;
        // Every activity of the process is recorded through the lifecycle callbacks.
        if (this.appContext instanceof Application) {
            ((Application) this.appContext).registerActivityLifecycleCallbacks(this);
        }
    }
    private long lastStartTime = 0;
    @SuppressLint("NewApi")
    private final void moveTaskToFront(int taskId) {
        try {
            // From Honeycomb on, the public ActivityManager call is used. Any failure on either
            // path is only logged at debug level, so the task may silently stay where it is.
            if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
                ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.moveTaskToFront(taskId, 0);
            } else {
                // Older releases: go through the hidden ActivityManagerNative API
                Class<?> amnClass = Class.forName("android.app.ActivityManagerNative");
                Class<?> amClass = Class.forName("android.app.IActivityManager");
                Object am = amClass.cast(amnClass.getMethod("getDefault").invoke(null));
                am.getClass().getMethod("moveTaskToFront", int.class).invoke(am, taskId);

            }
        } catch (Exception e) {
            if (DebugLog.isLoggable("ActivityStackImpl", Log.DEBUG)) {
                DebugLog.debugWithThrowable("ActivityStackImpl", "moveTaskToFront(" + taskId + ")", e);
            }
        }
    }

    @Override
    public int numberOfActivitiesInMainTask() {
        return numberOfActivitiesInTask(mainTaskId);
    }

    public int numberOfActivitiesInTask(int taskId) {
        LinkedList<Activity> linkedlist = activitiesByTask.get(taskId);
        // Unknown task ids, including -1, count as zero activities.
        return (linkedlist != null)? linkedlist.size() : 0;
    }

    @Override
    public void startActivity(Intent intent, boolean forceActivity) {
        if (DebugLog.isLoggable("ActivityStackImpl", Log.DEBUG)) {
            DebugLog.debug("ActivityStackImpl", "startActivity(), mMainTaskId = " + mainTaskId + ", intent = " + intent.toString());
        }
        try {
            // With no main task there is no tracked activity to launch from, so the application
            // context starts the intent in a new task; starting an activity from a non-activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            if (mainTaskId < 0) {
                if (forceActivity) {
                    // forceActivity routes the intent through ActivityLauncherActivity, which then
                    // starts it from an activity context; the wrapper, not the original, gets the
                    // NEW_TASK flag.
                    intent = ActivityLauncherActivity.wrapIntent(appContext, intent);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            } else {
                // The main task is raised first, then the intent starts from its newest activity;
                // that list exists and is non-empty because empty tasks are removed and mainTaskId
                // is reset together.
                moveTaskToFront(mainTaskId);
                activitiesByTask.get(mainTaskId).getLast().startActivity(intent);
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable("ActivityStackImpl", "startActivity()", e);
        }
    }

    @Override
    public void finishActivities(ActivityFilter filter) {
        for (int i = 0; i < activitiesByTask.size(); ++i) {
            LinkedList<Activity> activities = activitiesByTask.valueAt(i);
            // finish() only schedules destruction; onActivityDestroyed removes the entry later, so
            // this loop does not change the list it walks.
            for (Activity activity : activities) {
                if (filter.matches(activity)) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void moveMainTaskToFront() {
        if (mainTaskId >= 0) {
            moveTaskToFront(mainTaskId);
        }
    }

    @Override
    public long getSessionStartTime() {
        return (sessionCount > 0)? sessionStartTime : 0;
    }

    @Override
    public String getName2() {
        return "mfe.activity_stack";
    }

    /**
     * Records the activity under its task. The first task holding an activity with the
     * application's task affinity becomes the main task.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        final int taskId = activity.getTaskId();
        LinkedList<Activity> activities = activitiesByTask.get(taskId);
        if (activities == null) {
            activities = new LinkedList<Activity>();
            activitiesByTask.put(taskId, activities);
        }
        activities.add(activity);

        // Only the first qualifying task is taken; later tasks are not considered until the main
        // task is cleared.
        if (mainTaskId < 0) {
            try {
                String affinity = activity.getPackageManager().getActivityInfo(
                        activity.getComponentName(), 0).taskAffinity;
                // An activity without its own affinity has the application's.
                if ((affinity == null) || affinity.equals(taskAffinity)) {
                    mainTaskId = taskId;
                }
            } catch (Exception e) {
                DebugLog.warnWithThrowable("ActivityStackImpl", "onActivityCreated()", e);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Walks backwards because removeAt shifts later entries down; going from the end keeps the
        // remaining indices valid.
        for (int i = activitiesByTask.size() - 1; i >= 0; --i) {
            LinkedList<Activity> activities = activitiesByTask.valueAt(i);
            if (activities.remove(activity) && activities.isEmpty()) {
                // A task without activities is forgotten; the main task is found again on the
                // next creation.
                if (activitiesByTask.keyAt(i) == mainTaskId) {
                    mainTaskId = -1;
                }
                activitiesByTask.removeAt(i);
            }
        }
    }

    /**
     * A session lasts while any activity is started. A gap shorter than the timeout, such as one
     * activity replacing another, continues the session.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        final long now = System.currentTimeMillis();
        // sessionCount is compared before the increment, so only a start from zero can open a
        // session. Example: a stop at 5000 ms and a start at 5400 ms leave a 400 ms gap, so the
        // earlier session continues. A start at 7000 ms leaves 2000 ms instead, which is over the
        // 1000 ms timeout, so sessionStartTime becomes 7000. The first start ever compares against
        // 0 and so opens a session.
        if (0 == sessionCount++ && (now - lastUpdateTime) > timeout) {
            sessionStartTime = now;
        }
        lastStartTime = now;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero when stops outnumber recorded starts.
        if (sessionCount > 0) {
            --sessionCount;
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
