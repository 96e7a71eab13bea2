/*
 * Holds one cached query response and its store time, which the owning cache compares against its
 * TTL to expire the entry.
 */
package com.zenrivio.android.salive;

class CacheEntry {
	final QueryResponseCache owner;
	SDKQueryResponse response;
	long storedAt;

	CacheEntry(QueryResponseCache owner, SDKQueryResponse response) throws SDKException {
		this.owner = owner;
		this.response = response;
		storedAt = System.currentTimeMillis();
	}
}
