package com.zenrivio.monitor;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.accessibility.AccessibilityEvent;

import com.zenrivio.debug.DebugLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the foreground app and tells the registered callbacks when another app comes to the
 * front. The app is found as {@link AppMonitorPolicy} allows: from the running tasks or
 * processes or the usage stats, polled at the shortest interval asked for, or from the window
 * changes that the accessibility service reports.
 */
public final class TopAppMonitor implements AccessibilityCallback {
    private static final String TAG = "TopAppMonitor";

    private static TopAppMonitor instance = null;

    private final Context context;
    private final Map<TopAppCallback, Integer> callbacks = new LinkedHashMap<TopAppCallback, Integer>();
    private Handler handler = null;
    private String topPackage = null;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    private TopAppMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TopAppMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new TopAppMonitor(context);
        }
        return instance;
    }

    /**
     * Starts telling the callback about foreground changes.
     *
     * @param callback the callback
     * @param intervalSeconds how often, in seconds, the foreground app is polled at least
     */
    public synchronized void registerCallback(TopAppCallback callback, int intervalSeconds) {
        callbacks.put(callback, Math.max(1, intervalSeconds));
        if (handler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
            AccessibilityServiceChecker.getInstance(context).addCallback(this);
        }
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    public synchronized void unregisterCallback(TopAppCallback callback) {
        callbacks.remove(callback);
        if (callbacks.isEmpty() && (handler != null)) {
            AccessibilityServiceChecker.getInstance(context).removeCallback(this);
            handler.removeCallbacks(pollTask);
            handler.getLooper().quit();
            handler = null;
            topPackage = null;
        }
    }

    private void poll() {
        TopAppInfo info = null;
        try {
            AppMonitorPolicy.MonitorPolicy policy = AppMonitorPolicy.getInstance(context).getPolicy();
            switch (policy) {
                case POLICY_GET_RUNNING_TASKS:
                    info = fromRunningTasks();
                    break;
                case POLICY_GET_RUNNING_PROCESSES:
                    info = fromRunningProcesses();
                    break;
                case POLICY_APPUSAGE:
                    info = fromUsageEvents();
                    break;
                default:
                    // accessibility events arrive through onAccessibilityEvent
                    break;
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "Unable to find the foreground app", e);
        }
        if (info != null) {
            notifyIfChanged(info);
        }
        synchronized (this) {
            if (handler != null) {
                int interval = Integer.MAX_VALUE;
                for (int seconds : callbacks.values()) {
                    interval = Math.min(interval, seconds);
                }
                handler.postDelayed(pollTask, interval * 1000L);
            }
        }
    }

    private TopAppInfo fromRunningTasks() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if ((tasks == null) || tasks.isEmpty() || (tasks.get(0).topActivity == null)) {
            return null;
        }
        return new TopAppInfo(tasks.get(0).topActivity.getPackageName(), tasks.get(0));
    }

    private TopAppInfo fromRunningProcesses() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if ((proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                        && (proc.pkgList != null) && (proc.pkgList.length > 0)) {
                    return toInfo(proc.pkgList[0], null);
                }
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private TopAppInfo fromUsageEvents() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - 10000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        TopAppInfo info = null;
        while ((events != null) && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                info = toInfo(event.getPackageName(), event.getClassName());
            }
        }
        return info;
    }

    private static TopAppInfo toInfo(String packageName, String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, (className != null) ? className : packageName);
        task.baseActivity = task.topActivity;
        return new TopAppInfo(packageName, task);
    }

    private void notifyIfChanged(TopAppInfo info) {
        List<TopAppCallback> targets;
        synchronized (this) {
            if ((info.packageName == null) || info.packageName.equals(topPackage)) {
                return;
            }
            topPackage = info.packageName;
            targets = new ArrayList<TopAppCallback>(callbacks.keySet());
        }
        for (TopAppCallback callback : targets) {
            try {
                callback.onTopAppChanged(info);
            } catch (Exception e) {
                DebugLog.warnWithThrowable(TAG, "Top app callback failed", e);
            }
        }
    }

    @Override
    public void onServiceStateChanged(boolean isEnabled) {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if ((event != null) && (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
                && (event.getPackageName() != null)) {
            notifyIfChanged(toInfo(event.getPackageName().toString(),
                    (event.getClassName() != null) ? event.getClassName().toString() : null));
        }
    }
}
