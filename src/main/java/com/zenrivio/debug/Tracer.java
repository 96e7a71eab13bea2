package com.zenrivio.debug;

/**
 * Short-named logging calls; each one forwards to {@link DebugLog}.
 */
public final class Tracer {

	private Tracer() {
	}

	public static boolean isLoggable(String tag, int level) {
		return DebugLog.isLoggable(tag, level);
	}

	public static void d(String tag, String msg) {
		DebugLog.debug(tag, msg);
	}

	public static void w(String tag, String msg) {
		DebugLog.warn(tag, msg);
	}
}
