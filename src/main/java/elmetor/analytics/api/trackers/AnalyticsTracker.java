package elmetor.analytics.api.trackers;

import android.content.Context;

import elmetor.analytics.api.constants.Keys;
import elmetor.analytics.base.BaseTracker;

/**
 * Defines the common interface of an analytics instance
 */
public abstract class AnalyticsTracker extends BaseTracker {

    /**
     * Every tracker starts with its type label and unique identifier as parameters. HitMapper
     * later turns the type label into the GA hit type.
     */
    protected AnalyticsTracker(Context context, AnalyticsTrackerTypes type, String uniqueIdentifier) {
        super(context);
        super.addParam(Keys.TYPE.value, type.value);
        super.addParam(Keys.UNIQUE_IDENTIFIER.value, uniqueIdentifier);
    }

    /**
     * This flags the instance as user initiated
     *
     * @return this tracker
     */
    public AnalyticsTracker markUserInitiated() {
        // The stored text is not a boolean. HitMapper passes it through unchanged under the GA
        // user-initiated key.
        return setParameter(Keys.Engagement.USER_INITIATED.value, "User Initiated");
    }

    /**
     * Setting a screen also marks the hit interactive. A later setInteractive(false) is needed to
     * send it as non-interactive.
     */
    public AnalyticsTracker setScreen(String name) {
        return setParameter(Keys.SCREEN.value, name)
                .setInteractive(true);
    }

    /**
     * This is final and is the only path into the base class's addParam, because the override
     * below delegates here. Returns this tracker so calls can be chained.
     */
    public final AnalyticsTracker setParameter(String key, String value) {
        super.addParam(key, value);
        return this;
    }

    /**
     * HitMapper checks only for the exact text "Interactive". Any other value, including
     * "Non-Interactive", is sent as non-interactive.
     */
    public AnalyticsTracker setInteractive(boolean value) {

        return setParameter(
                Keys.Engagement.INTERACTIVE.value,
                value ? "Interactive" : "Non-Interactive"
        );
    }

    /**
     * Same as send(): submits the collected parameters once.
     */
    public boolean track() {
        return send();
    }

    /**
     * Base-class callers are routed through setParameter, so both paths store parameters the same
     * way.
     */
    @Override
    public BaseTracker addParam(String paramName, String paramValue) {
        return setParameter(paramName, paramValue);
    }

    /**
     * This enumeration describes the types of tracking calls allowed by this
     * API
     */
    public enum AnalyticsTrackerTypes {
        /**
         * Use this value if you want to register Google Campaign params
         */
        CAMPAIGN("Campaign"),
        /**
         * Use this value to register the custom event when the given Screen
         * is presented to user
         */
        SCREEN("Screen"),
        /**
         * Use this value to register arbitrary events
         */
        EVENT("Event"),
        /**
         * Use this value for timing events
         */
        TIMING("Timing"),
        /**
         * Use this value for reporting error events
         */
        EXCEPTION("Exception"),
        /**
         * Use this value for reporting transaction events
         */
        TRANSACTION("Transaction");

        /**
         * This label is stored under Keys.TYPE. HitMapper compares it to choose the GA hit type.
         */
        public String value;

        private AnalyticsTrackerTypes(String value) {

            this.value = value;
        }
    }

    /**
     *
     * This enumeration describes the GA types of tracking calls allowed by this
     * API
     *
     */
    public enum GAAnalyticsTrackerTypes {
        /**
         * Use this value for campaign hits
         */
        CAMPAIGN("campaign"),
        /**
         * Use this value to register the custom event when the given Screen
         * is presented to user
         */
        SCREEN("screenview"),
        /**
         * Use this value to register arbitrary events
         */
        EVENT("event"),
        /**
         * Use this value for timing events
         */
        TIMING("timing"),
        /**
         * Use this value for reporting error events
         */
        EXCEPTION("exception"),
        /**
         * Use this value for reporting transaction events
         */
        TRANSACTION("transaction");

        /**
         * These lowercase strings are sent as the GA hit type. HitMapper sends Campaign trackers
         * with the event value, not CAMPAIGN.
         */
        public String value;

        private GAAnalyticsTrackerTypes(String value){

            this.value=value;
        }
    }
}
