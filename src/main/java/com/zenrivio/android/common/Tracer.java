package com.zenrivio.android.common;

/**
 * Logging for the SiteAdvisor part, under this name: the calls of {@link com.zenrivio.android.util.Logger}.
 */
public final class Tracer extends com.zenrivio.android.util.Logger {
	private Tracer() {
	}
}
