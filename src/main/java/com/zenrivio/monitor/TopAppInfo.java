package com.zenrivio.monitor;

import android.app.ActivityManager;

/**
 * The app in the foreground: its package and its task, whose topActivity names the activity in
 * front (only the package is known under some monitor policies).
 */
public class TopAppInfo {
    public final String packageName;
    public final ActivityManager.RunningTaskInfo taskInfo;

    public TopAppInfo(String packageName, ActivityManager.RunningTaskInfo taskInfo) {
        this.packageName = packageName;
        this.taskInfo = taskInfo;
    }
}
