/*
 * Contract for delivering one parameter map to a list of trackers.
 */
package elmetor.analytics.dispatch;

import elmetor.analytics.registry.Tracker2;

import java.util.List;
import java.util.Map;

public interface Dispatcher {
	public void dispatch(List<Tracker2> trackers, Map<String, String> vals);
}
