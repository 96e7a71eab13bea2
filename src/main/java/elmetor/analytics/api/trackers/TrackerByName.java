package elmetor.analytics.api.trackers;

import android.content.Context;

/**
 * Use this implementation of the <b>AnalyticsTracker</b> API for tracking screens
 */
public class TrackerByName extends AnalyticsTracker {

    public TrackerByName(Context context, String name) {
        // The identifier gets a prefix, so name "Home" gives "screen_view_Home". setScreen also
        // marks the hit interactive.
        super(context, AnalyticsTrackerTypes.SCREEN, "screen_view_"+name);
        super.setScreen(name);
    }

    /**
     * The tracker is already a screen view; returns it for chaining.
     */
    public TrackerByName asScreenView() {
        return this;
    }

    /**
     * Returns this tracker, ready to send.
     */
    public TrackerByName build() {
        return this;
    }

    /**
     * Marks this hit as the start of a new session.
     */
    public TrackerByName startSession() {
        setParameter("&sc", "start");
        return this;
    }
}
