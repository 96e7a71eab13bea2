/*
 * Predicate that ActivityStack.finishActivities uses to pick which activities to finish.
 */
package com.zenrivio.activitystack;

import android.app.Activity;

public interface ActivityFilter {
	boolean matches(Activity activity);
}
