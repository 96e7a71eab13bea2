/*
 * Sorts trace entries oldest first by start time, returning only the difference's sign.
 */
package com.zenrivio.debug;

import java.util.Comparator;

class EntryAgeComparator implements Comparator<TraceEntry> {
	public int compare(TraceEntry x, TraceEntry y) {
		long diff = x.startTime - y.startTime;
		return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
	}
}
