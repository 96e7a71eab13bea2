package com.zenrivio.android.salive;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.wp.sdk.ReputationListener;

/**
 * Logging for the SALive SDK; each call forwards to {@link DebugLog} under one tag. An instance
 * also serves as the Web Protection listener and logs the progress it reports.
 */
public class Logger implements ReputationListener {
	private static final String TAG = "SALiveSDK";

	@Override
	public void onResult(final String aWPResult) {
		DebugLog.verbose(TAG, aWPResult);
	}

	public static void log(String msg) {
		DebugLog.debug(TAG, msg);
	}

	public static void log(String msg, Throwable tr) {
		DebugLog.debugWithThrowable(TAG, msg, tr);
	}

	public static void logWithThrowable(String msg, Throwable tr) {
		DebugLog.debugWithThrowable(TAG, msg, tr);
	}

	public static void info(String msg) {
		DebugLog.info(TAG, msg);
	}

	public static void warn(String msg) {
		DebugLog.warn(TAG, msg);
	}

	public static void warn(String msg, Throwable tr) {
		DebugLog.warnWithThrowable(TAG, msg, tr);
	}

	public static void error(String msg) {
		DebugLog.error(TAG, msg);
	}

	public static void error(String msg, Throwable tr) {
		DebugLog.errorWithThrowable(TAG, msg, tr);
	}
}
