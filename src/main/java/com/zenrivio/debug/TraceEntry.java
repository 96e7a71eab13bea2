/*
 * Holds a leak-trace description together with its elapsedRealtime creation time.
 */
package com.zenrivio.debug;

import android.os.SystemClock;

final class TraceEntry {
	public TraceEntry(String description) {
		this.description = description;
	}
	
	public long startTime = SystemClock.elapsedRealtime();
	public String description;
}
