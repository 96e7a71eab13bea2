/*
 * Base for an analytics destination: the constructor calls configure before subclass field
 * initialisers run, and track then receives each dispatched map.
 */
package elmetor.analytics.registry;

import android.content.Context;

import elmetor.analytics.config.AnalyticsConfig;
import elmetor.analytics.options.Options;

import java.util.Map;

public abstract class Tracker2 {
	protected Context context;

	public Tracker2(Context context, AnalyticsConfig config, Options options) {
		this.context = context;
		configure(config, options);
	}

	protected abstract void configure(AnalyticsConfig config, Options options);

	public abstract void track(Map<String, String> vals);
}
