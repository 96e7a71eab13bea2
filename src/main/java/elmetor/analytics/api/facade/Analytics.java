package elmetor.analytics.api.facade;

import android.content.Context;

import elmetor.analytics.api.trackers.IdTracker;
import elmetor.analytics.api.trackers.NamedTracker;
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
	public static IdTracker createTrackerById(String trackerId) {
		// Before initialize, the tracker receives a null context.
		return new IdTracker(appContext, trackerId);
	}

	public static NamedTracker createTrackerByName(String trackerName) {
		return new NamedTracker(appContext, trackerName);
	}

	private static Context appContext;

}
