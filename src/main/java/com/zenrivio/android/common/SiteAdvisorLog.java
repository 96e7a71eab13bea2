package com.zenrivio.android.common;

import com.zenrivio.debug.DebugLog;

/**
 * Logging for the SiteAdvisor part; each call forwards to {@link DebugLog} under one tag.
 */
public final class SiteAdvisorLog {
	private static final String TAG = "SiteAdvisorLog";

	private SiteAdvisorLog() {
	}

	public static void log(String msg) {
		DebugLog.info(TAG, msg);
	}

	public static void log(String msg, Throwable tr) {
		DebugLog.infoWithThrowable(TAG, msg, tr);
	}

	public static void error(String msg) {
		DebugLog.error(TAG, msg);
	}

	public static void error(String msg, Throwable tr) {
		DebugLog.errorWithThrowable(TAG, msg, tr);
	}
}
