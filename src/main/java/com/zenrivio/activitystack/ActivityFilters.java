/*
 * Holds shared filter instances; ALL matches every activity, so finishing with it closes all
 * tracked activities.
 */
package com.zenrivio.activitystack;

public final class ActivityFilters {
	public static final ActivityFilter ALL = new AllActivitiesFilter();
}
