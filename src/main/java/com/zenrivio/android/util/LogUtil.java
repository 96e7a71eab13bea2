package com.zenrivio.android.util;

/**
 * Logging for the SiteAdvisor part, under this name: the calls of {@link com.zenrivio.android.util.Logger}.
 */
public final class LogUtil extends Logger {
	private LogUtil() {
	}
}
