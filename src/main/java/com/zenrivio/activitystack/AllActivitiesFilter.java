/*
 * Filter that accepts every activity; ActivityFilters.ALL is its shared instance.
 */
package com.zenrivio.activitystack;

import android.app.Activity;

final class AllActivitiesFilter implements ActivityFilter {
	@Override
	public boolean matches(Activity activity) {
		return true;
	}
}
