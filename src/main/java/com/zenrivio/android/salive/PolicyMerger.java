package com.zenrivio.android.salive;

import com.zenrivio.wp.sdk.RatingResponse;
import com.zenrivio.wp.sdk.UrlEntry;
import com.zenrivio.wp.sdk.UrlRater;
import com.zenrivio.wp.sdk.WPReputation;
import com.zenrivio.wp.sdk.WPSDKException;

import java.net.URI;

/**
 * Merges the SALive policies and runs a URL query against them: the allow list, the cache, then
 * the reputation server.
 */
final class PolicyMerger {

	private PolicyMerger() {
	}

	/**
	 * Merges two policies into the effective one: a category (or risk flag) set in either policy
	 * is set in the result. Policies are hex strings aligned at their right end.
	 *
	 * @param salivePolicy the policy that may be bypassed
	 * @param noBypassPolicy the policy that may not be bypassed
	 * @return the effective policy
	 */
	static String merge(String salivePolicy, String noBypassPolicy) {
		int length = Math.max(salivePolicy.length(), noBypassPolicy.length());
		char[] merged = new char[length];
		for (int i = 1; i <= length; i++) {
			merged[length - i] = Character.forDigit(digit(salivePolicy, i) | digit(noBypassPolicy, i), 16);
		}
		return new String(merged);
	}

	// the hex value of the i-th character from the right end, 0 when missing
	private static int digit(String policy, int i) {
		return i <= policy.length() ? Math.max(0, Character.digit(policy.charAt(policy.length() - i), 16)) : 0;
	}

	/**
	 * Rates one URL under the current configuration. The redirect URL of the response is empty
	 * when the URL is safe, else the block page built from the server's template.
	 *
	 * @param url the URL to query
	 * @return the response, never null
	 * @throws SDKException
	 */
	static SDKQueryResponse query(String url) throws SDKException {
		SDKConfiguration config = SDKClient.configuration.get();
		if (url == null || url.length() == 0) {
			throw new SDKException(SDKException.SDKFault.INVALID_PARAMETER);
		}

		// search engine links are replaced by the URL they lead to
		UrlResolver resolver = new UrlResolver(url, false, false);
		resolver.setTimeout(config.urlResolveTimeoutMS);
		resolver.run();
		String resolvedUrl = resolver.getResolvedUrl();

		if (isInGList(config, resolvedUrl)) {
			return new SDKQueryResponse(url, resolvedUrl, "", WPReputation.Risk.Minimal,
					config.saliveEffectivePolicy, false);
		}

		try {
			SDKQueryResponse cached = QueryResponseCache.lookup(resolvedUrl);
			if (cached != null) {
				cached.originalUrl = url;
				return cached;
			}
		} catch (Exception e) {
			Logger.log("Cache lookup failed for url: " + resolvedUrl, e);
		}

		RatingResponse rating = null;
		WPSDKException failure = null;
		for (int attempt = 0; attempt < Math.max(1, config.saliveRetries) && rating == null; attempt++) {
			try {
				rating = new UrlRater(config.wpSDKConfig).rateUrls(false, resolvedUrl);
				failure = null;
			} catch (WPSDKException e) {
				failure = e;
			}
		}
		if (rating == null) {
			throw (failure != null) ? new SDKException(SDKException.SDKFault.HTTP_ERROR, failure)
					: new SDKException(SDKException.SDKFault.HTTP_ERROR);
		}

		UrlEntry entry = rating.getEntry(0);
		String redirectUrl = config.wpSDKPolicy.matches(entry) ? rating.buildUrl(entry, config.wpSDKPolicy) : null;
		SDKQueryResponse response = new SDKQueryResponse(url, resolvedUrl, redirectUrl != null ? redirectUrl : "",
				WPReputation.riskFromScore(entry.getScore()), config.saliveEffectivePolicy, false);
		QueryResponseCache.store(response);
		return response;
	}

	// true when the URL's host is a listed host or one of its subdomains
	private static boolean isInGList(SDKConfiguration config, String url) {
		String host;
		try {
			host = new ParsedUrl(url.toLowerCase()).host;
		} catch (Exception e) {
			return false;
		}
		if (host == null) {
			return false;
		}
		for (String listed : config.oemGList) {
			String entry = listed.trim();
			if (entry.length() > 0 && (host.equals(entry) || host.endsWith("." + entry))) {
				return true;
			}
		}
		return false;
	}
}
