/*
 * Backend contract that DebugLog forwards to. It has one method per level, with and without a
 * throwable, plus isLoggable so callers can test a level before building a message.
 */
package com.zenrivio.debug;

/**
 * Logging backend used by {@link DebugLog}.
 */
public interface Logger {
	void verbose(String tag, String msg);
	void debugWithThrowable(String tag, String msg, Throwable tr);
	void debug(String tag, String msg);
	boolean isLoggable(String tag, int level);
	void infoWithThrowable(String tag, String msg, Throwable tr);
	void info(String tag, String msg);
	void warnWithThrowable(String tag, String msg, Throwable tr);
	void warn(String tag, String msg);
	void errorWithThrowable(String tag, String msg, Throwable tr);
	void error(String tag, String msg);
}
