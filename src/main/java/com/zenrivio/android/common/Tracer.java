package com.zenrivio.android.common;

import com.zenrivio.debug.DebugLog;

/**
 * Logging for the SiteAdvisor part; each call forwards to {@link DebugLog} under one tag.
 */
public final class Tracer {
	private static final String TAG = "SiteAdvisorTrace";

	private Tracer() {
	}

	public static void debug(String msg) {
		DebugLog.debug(TAG, msg);
	}

	public static void debug(String msg, Throwable tr) {
		DebugLog.debugWithThrowable(TAG, msg, tr);
	}

	public static void info(String msg) {
		DebugLog.info(TAG, msg);
	}

	public static void info(String msg, Throwable tr) {
		DebugLog.infoWithThrowable(TAG, msg, tr);
	}

	public static void error(String msg) {
		DebugLog.error(TAG, msg);
	}

	public static void error(String msg, Throwable tr) {
		DebugLog.errorWithThrowable(TAG, msg, tr);
	}
}
