/*
 * Forwards every ActivityStack call to the component the framework registers as
 * "mfe.activity_stack", which is looked up once in the constructor. When no such component exists,
 * each call logs a warning and either does nothing or returns 0, so callers need no null checks.
 */
package com.zenrivio.activitystack;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;

public final class ActivityStackDelegate implements ActivityStack {
	private final ActivityStack delegate;

	public ActivityStackDelegate(Context context) {
		// The lookup name matches ActivityStackManagerImpl.getName2(); a registered component that
		// does not implement ActivityStack makes this cast throw.
		delegate = (ActivityStack) Framework.getInstance(context).findComponent("mfe.activity_stack");
		if (delegate == null) {
			DebugLog.warn("ActivityStackDelegate", "Implementation not found.");
		}
	}

	@Override
	public int numberOfActivitiesInMainTask() {
		if (delegate != null) {
			return delegate.numberOfActivitiesInMainTask();
		} else {
			DebugLog.warn("ActivityStackDelegate", "numberOfActivitiesInMainTask() returng 0.");
			// Zero is also what the real implementation reports when no main task is known.
			return 0;
		}
	}

	@Override
	public void startActivity(Intent intent, boolean forceActivity) {
		if (delegate != null) {
			delegate.startActivity(intent, forceActivity);
		} else {
			DebugLog.warn("ActivityStackDelegate", "startActivity() do nothing.");
		}
	}

	@Override
	public void finishActivities(ActivityFilter filter) {
		if (delegate != null) {
			delegate.finishActivities(filter);
		} else {
			DebugLog.warn("ActivityStackDelegate", "finishActivities() do nothing.");
		}
	}

	@Override
	public void moveMainTaskToFront() {
		if (delegate != null) {
			delegate.moveMainTaskToFront();
		} else {
			DebugLog.warn("ActivityStackDelegate", "moveMainTaskToFront() do nothing.");
		}
	}

	@Override
	public long getSessionStartTime() {
		if (delegate != null) {
			return delegate.getSessionStartTime();
		} else {
			DebugLog.warn("ActivityStackDelegate", "getSessionStartTime() returing 0.");
			return 0;
		}
	}
}
