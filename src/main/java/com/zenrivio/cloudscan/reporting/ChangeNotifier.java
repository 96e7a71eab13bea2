/*
 * Delivers a setting name and new value to registered listeners in turn until one returns true.
 */
package com.zenrivio.cloudscan.reporting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class ChangeNotifier {
	private Set<ChangeListener> listeners = new HashSet<ChangeListener>();

	void notifyListeners(String name, String newValue) {
		List<ChangeListener> notifyList = null;
		// The set is copied under the lock and listeners run after it is released, so callbacks
		// never hold this monitor.
		synchronized (this) {
			if (listeners.size() <= 0) {
				return;
			}
			notifyList = new ArrayList<ChangeListener>();
			// HashSet order is unspecified, so which listener gets first chance is not fixed.
			for (ChangeListener listener : listeners) {
				notifyList.add(listener);
			}

			if (null == notifyList) {
				return;
			}
		}

		// Stop at the first listener that handles the change
		Iterator<ChangeListener> iter = notifyList.iterator();
		while (iter.hasNext()) {
			ChangeListener listener = iter.next();
			boolean handled = listener.onChanged(name, newValue);
			if (handled) {
				break;
			}
		}
	}
}
