package com.zenrivio.android.salive;

import java.net.URI;

/**
 * Represents a (mostly) parsed URL, with variables
 * broken up for simpler access.
 *
 */
public class ParsedUrl {

	protected final String host;
	protected final String path;
	protected final String[] segments;
	protected URI uri;

	ParsedUrl(String urlString) throws Exception {
		uri = new URI(urlString);

		if(uri.getScheme() != null) {
			this.host = uri.getHost();
			this.path = uri.getPath();

			//split the host on literal dots
			this.segments = this.host.split("\\.", 0);
		} else {
			//without a scheme the whole path is used as the host
			this.host = uri.getPath();

			// Example: "a.b.com/x" has no scheme, so host and path are both "a.b.com/x" and the
			// segments are [a, b, com/x].
			this.path = uri.getPath();

			this.segments = this.host.split("\\.", 0);
		}
	}
}
