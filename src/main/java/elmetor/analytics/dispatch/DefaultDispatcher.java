/*
 * Hands the same parameter map to each non-null tracker in list order, and does nothing for a null
 * list or a null or empty map.
 */
package elmetor.analytics.dispatch;

import elmetor.analytics.registry.Tracker2;

import java.util.List;
import java.util.Map;

public class DefaultDispatcher implements Dispatcher {

	@Override
	public void dispatch(List<Tracker2> trackers, Map<String, String> vals) {
		if (trackers != null && vals != null && vals.size() != 0) {
			for (Tracker2 t : trackers) {
				if (t != null) {
					t.track(vals);
				}
			}
		}

	}

}
