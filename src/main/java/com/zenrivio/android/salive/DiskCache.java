package com.zenrivio.android.salive;

/**
 * Responses kept on disk. Nothing stores responses there (QueryResponseCache.store keeps them in
 * memory), so every lookup misses.
 */
final class DiskCache {

	private DiskCache() {
	}

	/**
	 * @return the stored response for the URL, or null when there is none
	 */
	static SDKQueryResponse fromDisk(ParsedUrl url) {
		return null;
	}
}
