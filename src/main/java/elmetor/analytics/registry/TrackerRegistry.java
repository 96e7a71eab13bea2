/*
 * Builds the tracker list once, at construction, holding a single EventTracker made with the
 * current config and the factory's options. getTrackers returns that same list on every call.
 */
package elmetor.analytics.registry;

import android.content.Context;

import elmetor.analytics.config.AnalyticsConfig;
import elmetor.analytics.config.ConfigLoader;
import elmetor.analytics.options.Options;
import elmetor.analytics.options.OptionsFactory;
import elmetor.analytics.impl.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class TrackerRegistry implements TrackerProvider {

	private Context context;

	public TrackerRegistry(Context context) {
		this.context = context;
		buildTrackers();
	}

	private void buildTrackers() {
		trackers = new ArrayList<Tracker2>();
		// The config is read at build time, so ConfigLoader.init must already have run, or the
		// tracker is given a null config.
		AnalyticsConfig config = ConfigLoader.getInstance().getConfig();
		Options options = new OptionsFactory().createOptions();
		EventTracker t = new EventTracker(context, config, options);
		trackers.add(t);

	}

	private List<Tracker2> trackers;

	@Override
	public List<Tracker2> getTrackers() {

		return trackers;
	}

}
