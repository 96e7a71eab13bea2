package com.zenrivio.wp.sdk;

/**
 * Rates URLs by sending them to the reputation server and reading the
 * reply into a {@link RatingResponse}.
 */
public final class UrlRater {
    private final WPQuery config;
    /**
     * Set by rateUrls and filled by readResponse. An instance handles one rating at a time.
     */
    private RatingResponse response;

    public UrlRater(WPQuery query) {
        if (query == null) {
            throw new IllegalArgumentException();
        }

        this.config = query;
    }

    RatingResponse readResponse(WPConnection conn) throws WPSDKException {
        assert config.notifyListener("Starting response processing");
        byte[] inbuf = new byte[1024];
        // The handler fills the same response object that readResponse returns.
        JsonResponseHandler handler = new JsonResponseHandler(response);

        int len;
        try {
            // Reads until readBytes returns zero or less. Each chunk is parsed with its own length
            // because inbuf is reused.
            for (len = conn.readBytes(inbuf); len > 0; len = conn.readBytes(inbuf)) {
                assert config.notifyListener("parsing response");
                handler.parseResponse(inbuf, len);
            }
        } catch (Exception e) {
            throw new WPSDKException(e);
        }

        return this.response;
    }

    /**
     * Rate a group of URLs.
     * 
     * @param useUi
     * 		True to add the ui parameter to the request URL; HTTPS is the query's own setting
     * @param urls
     * 		This is an array of URLs
     * @return
     * 		a RatingResponse object encapsulating all related ratings, or null
     * 		if the connection does not wait for a response
     */
    public RatingResponse rateUrls(boolean useUi, String... urls)
            throws WPSDKException {
        String reqUrl;
        WPConnection conn = null;

        assert config.notifyListener("Building request");
        
        if (urls == null)
            throw new WPSDKException("Invalid URL passed into rateURLs");
        
        if (urls.length == 0)
            throw new WPSDKException("Empty URL array.");
        
        // Entries follow the order of urls, so findEntry indexes match request positions.
        response = new RatingResponse(this.config, urls);

        assert config.notifyListener("Preparing output buffer");
        StringBuilder sb = new StringBuilder();

        PlainCipher cipher = this.config.getOrCreateCipher();
        // The magic prefix and every newline-terminated URL all go through the cipher together.
        sb.append(cipher.getMagic());
        for (String url : urls) {
            // One null, empty or about:blank URL rejects the whole batch.
            if (null == url || url.equals("") || url.equals("about:blank")) {
                throw new WPSDKException("Invalid URL passed into rateURLs");
            } else {
                sb.append(url);
                sb.append("\n");
            }
        }

        // getBytes() uses the platform default charset.
        byte[] outbuf = sb.toString().getBytes();
        assert config.notifyListener("Obfuscating data");
        // The same outbuf, as it is after apply, is passed to both buildUrl and sendBytes.
        cipher.apply(outbuf);
        assert config.notifyListener("Preparing url");
        reqUrl = this.config.buildUrl(useUi, outbuf);
        conn = this.config.getConnectionProvider().getConnection();

        RatingResponse result;
        try {
            assert config.notifyListener("Initializing request object ...");
            conn.handleRedirect(reqUrl);
            conn.setMethod("POST");
            String contentType = null;
            if (config.hasCipher()) {
                contentType = "application/octet-stream";
            } else {
                contentType = "application/x-www-form-urlencoded";
            }

            conn.setParameter("Content-Type", contentType);
            // When isOpen() is true, the data is sent without reading a reply. conn is cleared so
            // the finally block leaves it open, and null is returned.
            if (conn.isOpen()) {
                assert config.notifyListener("Sending data and leaving");
                conn.sendBytes(outbuf);
                // The connection is not closed when leaving without a response
                conn = null;
                return null;
            }

            assert config.notifyListener("Sending data and waiting for response");
            conn.sendBytes(outbuf);
            result = this.readResponse(conn);
        } catch (Exception e) {
            // Any failure, including a WPSDKException from readResponse, is wrapped again.
            throw new WPSDKException(e);
        } finally {
            if (conn != null) {
                conn.close();
            }

        }

        return result;
    }
}
