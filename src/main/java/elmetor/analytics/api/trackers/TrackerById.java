/*
 * Builds event hits: the type is fixed as Event and the given id becomes the unique identifier.
 * Each setter stores one event field and returns this same instance, so calls chain before
 * track().
 */
package elmetor.analytics.api.trackers;

import android.content.Context;

import elmetor.analytics.api.constants.Keys;

/**
 * Use this analytics instance for tracking events
 */
public class TrackerById extends AnalyticsTracker {

    public TrackerById(Context context, String id) {
        super(context, AnalyticsTrackerTypes.EVENT, id);
    }

    /**
     * The int is stored as its decimal string; 42 becomes "42".
     */
    public TrackerById setValue(int value) {
        setParameter(Keys.Event.VALUE.value, String.valueOf(value));
        return this;
    }

    public TrackerById setCategory(String value) {
        setParameter(Keys.Event.CATEGORY.value, value);
        return this;
    }

    public TrackerById setAction(String value) {
        setParameter(Keys.Event.ACTION.value, value);
        return this;
    }

    public TrackerById setLabel(String value) {
        setParameter(Keys.Event.LABEL.value, value);
        return this;
    }
}
