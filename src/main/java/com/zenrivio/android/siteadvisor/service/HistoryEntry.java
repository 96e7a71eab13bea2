package com.zenrivio.android.siteadvisor.service;

/**
 * One row of a browser's history: the URL, the visit date and the visit count.
 */
class HistoryEntry {
	final String url;
	final long date;
	final int visits;

	HistoryEntry(String url, long date, int visits) {
		this.url = url;
		this.date = date;
		this.visits = visits;
	}

	/**
	 * @return 0 when both rows belong to the same visit (same date), else the sign of the date
	 *         difference
	 */
	int compareWith(HistoryEntry other) {
		return Long.compare(date, other.date);
	}
}
