package com.zenrivio.android.salive;

import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;

/**
  * API for querying and storing query responses.
  */
class QueryResponseCache {

	/**
	 * Created lazily by ensureInitialized. The TTL is taken from the configuration current at that
	 * first creation and never changes afterwards.
	 */
	private static QueryResponseCache instance = null;
	private ConcurrentHashMap<String, CacheEntry> entries = new ConcurrentHashMap<String, CacheEntry>();
	private final long ttlMillis;

	protected QueryResponseCache(long ttlMillis) {
		this.ttlMillis = ttlMillis;
	}

	/**
	 * Attempts to locate the given {@code url} in a cache.  Multiple caches are checked in 
	 * this order of preference:  shipped assets, disk, and memory.
	 * 
	 * @param urlSource The URL string to lookup (the source of the ParsedUrl object)
	 * @return The {@link SDKQueryResponse} object containing the correct information 
	 *         for this URL (presuming one was located).
	 * @throws URISyntaxException 
	 * @throws SDKException 
	 */
	public static SDKQueryResponse lookup(String urlSource) throws URISyntaxException, SDKException {
		ensureInitialized();

		ParsedUrl parsed = null;
		try {
			// Parsing uses the lowercased URL. A parse failure is treated as a cache miss rather
			// than thrown.
			parsed = new ParsedUrl(urlSource.toLowerCase());
		} catch (Exception e) {
			if (DebugLog.isLoggable("Cache", Log.ERROR)) {
				Logger.log("Error while attempting cache lookup for url:" + urlSource, e);
			}
			return null;
		}

		//check the shipped assets first
		SDKQueryResponse response = ShippedAssetsInitializer.fromAssets(parsed);

		//check disk storage next
		if (response == null) {

			response = DiskCache.fromDisk(parsed);

			//finally, try memory
			if (response == null) {
				// The memory map is searched with the URL exactly as given, not lowercased.
				response = instance.getCached(urlSource);
				if (response == null) {
					return null;
				}
			}
		}

		return response;
	}

	/**
	 * Synchronized so concurrent first calls create only one instance. Nothing is created while no
	 * configuration is current.
	 */
	protected synchronized static void ensureInitialized() {

		SDKConfiguration config = SDKClient.configuration.get();
		if (config != null && instance == null) {
			instance = new QueryResponseCache(config.cacheTTLMS);
		}
	}


	/**
	 * Stores an {@link SDKQueryResponse} which was received from the server, making sure that
	 * this response is available as a {@link #lookup}.
	 * 
	 * @param response The {@link SDKQueryResponse} to store
	 * @throws SDKException 
	 */
	public static void store(SDKQueryResponse response) throws SDKException {
		ensureInitialized();

		// Responses that already came from a cache are not stored again. The stored copy is marked
		// fromCache, so later hits report it.
		if(!response.fromCache) {
			// store a copy of the response marked as coming from the cache
	        SDKQueryResponse copyResponse = new SDKQueryResponse(response.originalUrl, 
	        		                                             response.resolvedUrl, 
	        		                                             response.redirectUrl      , 
	        		                                             response.urlRisk             , 
	        		                                             response.policy                   ,  
	        		                                             true                        );
	            
			instance.put(copyResponse);
		}
	}
	
	private boolean isExpired(CacheEntry entry) throws SDKException {

		long now = System.currentTimeMillis();

		// An entry expires once it is older than the TTL. Stale entries are removed only when they
		// are read.
		if (now - entry.storedAt > ttlMillis) {
			entries.remove(entry.response.resolvedUrl);
			return true;
		}

		return false;

	}


	/**
	 * Any failure during the read is logged and treated as a miss.
	 */
	private SDKQueryResponse getCached(String urlString) {

		try {
			CacheEntry entry = entries.get(urlString);

			if(entry == null || isExpired(entry)) {
				return null;
			}

			return entry.response;
		} catch (SDKException e) {
			Logger.warn(e.toString());
		} catch (Exception e) {
			Logger.warn(e.toString());
		}

		return null;
	}

	/**
	 * Null responses, and responses without a resolved URL, are ignored.
	 */
	private void put(SDKQueryResponse response) {
		if (response == null) {
			return;
		}

		try {
			if(response.resolvedUrl != null) {
				CacheEntry entry = new CacheEntry(this, response);
				// Entries are keyed by the resolved URL.
				this.entries.put(response.resolvedUrl, entry);
			}
		} catch (SDKException e) {
			Logger.logWithThrowable("addInternal", e);
		} catch (Exception e) {
			Logger.logWithThrowable("addInternal", e);
		}
	}

}
