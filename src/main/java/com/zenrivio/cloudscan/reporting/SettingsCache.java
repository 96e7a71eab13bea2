/*
 * Read-through, write-through string cache over CloudReputationStore that tells its owner's
 * listeners about successful changes.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;

import java.util.HashMap;

class SettingsCache {

	final CloudScanSettingsImpl owner;
	private CloudReputationStore database;
	private HashMap<String, String> cache;

	SettingsCache(CloudScanSettingsImpl config, Context context) {
		owner = config;
		database = CloudReputationStore.getInstance(context);
		if (null == database) {
			throw new IllegalStateException("Get CloudReputationDB fail!");
		}
		cache = new HashMap<String, String>();
	}

	synchronized String getValue(String name) {
		String value = cache.get(name);
		// Missing keys are not cached, so each lookup of an absent name queries the store again.
		if (null == value) {
			value = database.getValue(name);
			if (value != null) {
				cache.put(name, value);
			}
		}

		return value;
	}

	void putValue(String name, String value) {
		if (value != null) {
			boolean changed = false;
			synchronized (this) {
				String currentValue = cache.get(name);
				if ((null == currentValue)
						|| (!currentValue.equals(value))) {
					long status = database.putValue(name, value);
					// A negative store status counts as failure: the cache keeps its old value and
					// no listener is told.
					if (status >= 0) {
						cache.put(name, value);
						changed = true;
					}
				}
			}

			// Listeners run after the lock is released, so a slow listener does not block other
			// cache users.
			if (changed) {
				owner.listeners.notifyListeners(name, value);
			}
		}
	}
}
