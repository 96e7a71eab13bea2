package com.zenrivio.android.salive.http;

import java.util.List;

/**
 * Common part of an HTTP request and response: the protocol version and the headers.
 *
 */
public abstract class HttpMessage {

    /**
     * The line terminator of the HTTP wire format.
     */
    static final byte[] CRLF = { '\r', '\n' };

    private final String protocolVersion;

    /**
     * The headers of this message, or null when there are none.
     */
    protected List<HttpHeader> headers;

    protected HttpMessage(final String protocolVersion, final List<HttpHeader> headers) {
        this.protocolVersion = protocolVersion;
        this.headers = headers;
    }

    /**
     * @return the protocol version, e.g. "HTTP/1.1".
     */
    public String getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * @return the headers of this message, or null when there are none.
     */
    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /**
     * Returns the number of bytes the headers take on the wire, each line with its CRLF.
     *
     * @param headers the headers, may be null.
     * @return the size in bytes.
     */
    protected static int getHeadersSize(final List<HttpHeader> headers) {
        int size = 0;
        if (headers != null) {
            for (HttpHeader header : headers) {
                size += header.toString().getBytes().length + CRLF.length;
            }
        }
        return size;
    }
}
