package com.zenrivio.android.core;

/**
 * Logging for the SiteAdvisor part, under this name: the calls of {@link com.zenrivio.android.util.Logger}.
 */
public final class Logger extends com.zenrivio.android.util.Logger {
	private Logger() {
	}
}
