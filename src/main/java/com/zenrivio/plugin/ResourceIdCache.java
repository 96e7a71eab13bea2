/*
 * Caches resource identifier lookups in the application's own package, keyed by type and name, so
 * each pair is resolved through Resources only once.
 */
package com.zenrivio.plugin;

import android.content.Context;

import java.util.HashMap;

public final class ResourceIdCache {
	
	private final Context context;
	private final HashMap<String, Integer> idCache = new HashMap<String, Integer>();
	private final StringBuffer keyBuffer = new StringBuffer(128);
	
	public ResourceIdCache(Context context) {
		// Holds the application context, so the cache does not keep a shorter-lived context such
		// as an activity alive.
		this.context = context.getApplicationContext();
	}
	
	public int getResourceId(String name, String type) {
		keyBuffer.setLength(0);
		// Builds keys such as "layout/main" in one reused buffer.
		keyBuffer.append(type).append('/').append(name);
		String key = keyBuffer.toString();
		
		Integer id = idCache.get(key);
		if (id == null) {
			id = context.getResources().getIdentifier(
					name, type, context.getPackageName());
			// Misses are cached as well, including 0 for unknown names, so those lookups are not
			// repeated.
			idCache.put(key, id);
		}
		return id.intValue();
	}
}
