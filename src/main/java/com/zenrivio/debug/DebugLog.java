/*
 * Gives the app one static logging entry point. setLogger installs a Logger backend, and each
 * level method reads it once into a local and forwards the call, doing nothing while it is null.
 * isLoggable likewise reports false with no backend, so guarded callers skip building their
 * messages until a logger is installed.
 */
package com.zenrivio.debug;

import android.util.Log;

/**
 * Static front end that forwards log calls to the installed {@link Logger}.
 * Calls are dropped while no logger is set.
 */
public class DebugLog {
	/**
	 * The field is volatile and the accessors are synchronized, so a logger set on one thread is
	 * seen by the next call on any other.
	 */
	private static volatile Logger logger = null;
	
	public static synchronized Logger getLogger() {
		return logger;
	}
	
	public static synchronized void setLogger(Logger newLogger) {
		logger = newLogger;
	}
	
	public static void verbose(String tag, String msg) {
		// Reading the field into a local means a concurrent setLogger(null) between the null check
		// and the call cannot cause a NullPointerException; every method below repeats this
		// pattern.
		Logger logger = getLogger();
		if (logger != null) {
			logger.verbose(tag, msg);
		}
	}
	
	public static void debugWithThrowable(String tag, String msg, Throwable tr) {
		Logger logger = getLogger();
		if (logger != null) {
			logger.debugWithThrowable(tag, msg, tr);
		}
	}
	
	public static boolean isLoggable(String tag, int level) {
		Logger logger = getLogger();
		// Short-circuits, so with no backend this is false for every tag and level.
		return logger != null && logger.isLoggable(tag, level);
	}
	
	public static void debug(String tag, String msg) {
		Logger logger = getLogger();
		if (logger != null) {
			logger.debug(tag, msg);
		}
	}
	
	public static void infoWithThrowable(String tag, String msg, Throwable tr) {
		Logger logger = getLogger();
		if (logger != null) {
			logger.infoWithThrowable(tag, msg, tr);
		}
	}
	
	public static void info(String tag, String msg) {
		Logger logger = getLogger();
		if (logger != null) {
			logger.info(tag, msg);
		}
	}	

	public static void warnWithThrowable(String tag, String msg, Throwable tr) {
		Logger logger = getLogger();
		if (logger != null) {
			logger.warnWithThrowable(tag, msg, tr);
		}
	}
	
	public static void warn(String tag, String msg) {
		Logger logger = getLogger();
		if (logger != null) {
			logger.warn(tag, msg);
		}
	}
	
	public static void errorWithThrowable(String tag, String msg, Throwable tr) {
		Logger logger = getLogger();
		if (logger != null) {
			logger.errorWithThrowable(tag, msg, tr);
		}
	}
	
	public static void error(String tag, String msg) {
		Logger logger = getLogger();
		if (logger != null) {
			logger.error(tag, msg);
		}
	}

	/**
	 * Same as {@link #debug(String, String)}.
	 */
	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	/**
	 * Logs at verbose level, with the throwable's stack trace appended to the message.
	 */
	public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
		Logger logger = getLogger();
		if (logger != null) {
			// Logger has no verbose method that takes a throwable, so the stack trace is folded
			// into the message text instead.
			logger.verbose(tag, msg + '\n' + Log.getStackTraceString(tr));
		}
	}
}
