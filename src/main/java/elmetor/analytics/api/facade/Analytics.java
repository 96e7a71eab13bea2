package elmetor.analytics.api.facade;

import android.content.Context;

import elmetor.analytics.api.trackers.TrackerById;
import elmetor.analytics.api.trackers.TrackerByName;
import elmetor.analytics.config.ConfigLoader;

/**
 * 
 * This is the entry point for analytics SDK.
 *
 */
public class Analytics {

	/**
	 * This function is used to initialize the SDK with the given context.
	 */
	public static void initialize(Context context) {
		// Must be called before any tracker is created, since trackers capture this context.
		appContext = context;
		ConfigLoader.getInstance().init(appContext);
	}

	/* Utility methods to create an instance of tracker */
	public static TrackerById createTrackerById(String trackerId) {
		// Before initialize, the tracker receives a null context.
		return new TrackerById(appContext, trackerId);
	}

	public static TrackerByName createTrackerByName(String trackerName) {
		return new TrackerByName(appContext, trackerName);
	}

	private static Context appContext;

}
