/*
 * Supplies the tracker list that DefaultManager dispatches to.
 */
package elmetor.analytics.registry;

import java.util.List;

public interface TrackerProvider {
	public List<Tracker2> getTrackers();
}
