package com.zenrivio.android.salive;

import android.net.Uri;

import com.zenrivio.wp.sdk.WPReputation;

import java.io.Serializable;

/*
 * This class represents the response the caller received when making 
 * a SDK SALive query.  The response will indicate, within its policy, 
 * whether a particular category is to be blocked or not.  The response
 * also contains additional information to be used or ignored by 
 * the application.
 *
 */
public class SDKQueryResponse implements Serializable {
	 private static final long    serialVersionUID = -6987506893139369301L;
	
	// The original url used to make a SDK query.
	public String originalUrl;
	// The resolved (presumed landing) url.
	public final String resolvedUrl;
	// The redirect (or forwarding) url, with its url parameter set to the resolved url.
	public final String redirectUrl;
	// The SDK policy of the queried URL.
	public final String policy;
	// Represents the entire URL risk of the queried URL.
	public final WPReputation.Risk urlRisk;
	/*
	 * Indicates whether or not the SDKQueryResponse received was ultimately satisfied from the cache.
	 */
	public final boolean fromCache;
	/*
	 * The minimum acceptable length of the policy.
	 */
	public static final int POLICY_AND_MHR_MINIMUM_LENGTH = 36;

	/**
	 * Both URLs and the policy are required; the risk may be null.
	 */
	SDKQueryResponse(String originalUrl, String resolvedUrl, String redirectUrl, WPReputation.Risk risk, String policy, boolean fromCache) throws SDKException {
		if (originalUrl == null || resolvedUrl == null || redirectUrl == null || policy == null) {
			throw new SDKException(SDKException.SDKFault.INVALID_PARAMETER);
		}

		this.originalUrl = originalUrl;
		this.resolvedUrl = resolvedUrl;
		// The stored redirect URL carries the resolved URL as its url parameter.
		this.redirectUrl = setRedirectionUrl(redirectUrl, resolvedUrl);
		this.policy = policy;								
		this.fromCache = fromCache;	
		this.urlRisk = risk;
	}
	
	static synchronized SDKQueryResponse deserialize(byte[] serializedForm)  throws SDKException {
		try {
			return (SDKQueryResponse)ObjectSerializer.deserialize(serializedForm);
		} catch (Exception e) {
			throw new SDKException(SDKException.SDKFault.UNEXPECTED_EXCEPTION);
		}
	}
	static synchronized byte[] serialize(SDKQueryResponse response) throws SDKException{
		return ObjectSerializer.serialize(response);
	}

	private static String setRedirectionUrl(String redirectLink, String returnedResolvedUrl) {
		try {
			// A null or empty link is returned unchanged. Only a "&url=" parameter matches, so a
			// url parameter directly after '?' is left alone. Example: "a?x=1&url=old&y=2" becomes
			// "a?x=1&url=<encoded resolved>&y=2". On any error the link is returned as it was.
			if (redirectLink != null && redirectLink.length() != 0) {
				// replace the first url parameter with the encoded resolved url
				redirectLink = redirectLink.replaceFirst("&url=[^&]*", "&url=" + Uri.encode(returnedResolvedUrl));
			}
		} catch (Exception e) {
			Logger.log("Error replacing redirect URL.", e);
		}

		return redirectLink;
	}
}
