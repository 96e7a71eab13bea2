package com.zenrivio.android.util;

import com.zenrivio.debug.DebugLog;

/**
 * Logging for the SiteAdvisor part; each call forwards to {@link DebugLog} under one tag.
 */
public class Logger {
	private static final String TAG = "SiteAdvisor";

	protected Logger() {
	}

	public static void verbose(String msg) {
		DebugLog.verbose(TAG, msg);
	}

	public static void verbose(String msg, Throwable tr) {
		DebugLog.verboseWithThrowable(TAG, msg, tr);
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
