/*
 * Operations on the app's tracked activities: count, launch, finish by filter, raise the main
 * task, and report session start.
 */
package com.zenrivio.activitystack;

import android.content.Intent;

public interface ActivityStack {
	int numberOfActivitiesInMainTask();
	void startActivity(Intent intent, boolean forceActivity);
	void finishActivities(ActivityFilter filter);
	void moveMainTaskToFront();
	long getSessionStartTime();
}
