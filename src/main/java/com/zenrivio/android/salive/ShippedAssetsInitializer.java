package com.zenrivio.android.salive;

/**
 * Verdicts shipped with the application. This build ships none: every lookup misses and the
 * query goes on to the other caches and the server.
 */
final class ShippedAssetsInitializer {

	private ShippedAssetsInitializer() {
	}

	/**
	 * Prepares the shipped verdicts; there are none to load.
	 */
	static void initialize() {
		Logger.log("No shipped verdicts to load");
	}

	/**
	 * @return the shipped verdict for the URL, or null when there is none
	 */
	static SDKQueryResponse fromAssets(ParsedUrl url) {
		return null;
	}
}
