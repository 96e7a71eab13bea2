package com.zenrivio.cloudscan.reporting;

import org.apache.http.client.methods.HttpPost;

public class PostRequestFactory {

	/**
	 * key.serverUrl becomes the request URI. The apiName/api header is added first, then
	 * headername/headervalue, then the key hash.
	 */
	public static HttpPost createPost(final ScanKey key, String headername, String headervalue, String apiName, String api)
	{
		HttpPost post = new HttpPost(key.serverUrl);
		post.addHeader(apiName, api);
		post.addHeader(headername, headervalue);
		post.addHeader("X-McAfee-MAC-Key", key.serverKey);
		
		return post;
	}
}
