/*
 * Finishes the activity unless the foreground task's top activity belongs to a package whose name
 * starts with this application's package name, then logs the result at debug level.
 */
package com.zenrivio.advisory.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.util.List;

class TopmostCheckTask implements Runnable {

	final MultiAdviceActivity activity;
	
	TopmostCheckTask(MultiAdviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

        List<RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);

        boolean is_top = false;
        // An empty task list leaves is_top false, so the activity finishes.
        if (tasks.size() >= 1) {
        	// A prefix match, so a package whose name merely extends this application's package
        	// name also counts as on top.
        	is_top = tasks.get(0).topActivity.getPackageName()
        			.startsWith(activity.getApplication().getPackageName());
        }

        if (false == is_top) {
            activity.finish();
        }

        if (DebugLog.isLoggable(MultiAdviceActivity.logTag, Log.DEBUG)) {
            DebugLog.debug(MultiAdviceActivity.logTag, "is_topmost:["+is_top+"]");
        }
	}
}
