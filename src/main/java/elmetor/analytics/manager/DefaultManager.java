/*
 * Routes each submitted parameter set to the registered trackers through a dispatcher. init must
 * be called before submit: it builds the TrackerRegistry, which reads ConfigLoader's config, and
 * the DefaultDispatcher. Until then submit drops every call, because both fields are null.
 */
package elmetor.analytics.manager;

import android.content.Context;

import elmetor.analytics.dispatch.DefaultDispatcher;
import elmetor.analytics.dispatch.Dispatcher;
import elmetor.analytics.dispatch.ParamProvider;
import elmetor.analytics.registry.TrackerProvider;
import elmetor.analytics.registry.TrackerRegistry;

import java.util.Map;

public class DefaultManager implements Manager {
	private Context context;

	public DefaultManager(Context context) {
		this.context = context;

	}

	@Override
	public void init() {
		this.trackerProvider = new TrackerRegistry(context);
		this.dispatcher = new DefaultDispatcher();

	}

	@Override
	public void submit(ParamProvider paramProvider) {
		if (paramProvider != null) {
			Map<String, String> vals = paramProvider.getParams();
			if (vals != null && vals.size() != 0 && dispatcher != null && trackerProvider != null) {
				dispatcher.dispatch(trackerProvider.getTrackers(), vals);
			}
		}

	}

	private Dispatcher dispatcher;
	private TrackerProvider trackerProvider;

}
