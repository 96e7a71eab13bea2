package com.zenrivio.android.salive.http;

import java.util.List;

/**
 * Container for the attributes of an HTTP response.
 *
 */
public class HttpResponse2 extends HttpMessage {

    /**
     * Both times stay 0 when the short constructor is used.
     */
    private final long requestTime;
    private final long responseTime;

    /**
     * The status line, as set from the first line returned.
     */
    private final String statusLine;

    /**
     * The status code, as indicated in the first response line.
     */
    private final int statusCode;

    /**
     * The body of the response.
     */
    private final byte[] body;

    /**
     * The number of bytes in the body, or 0 if there is no body.
     */
    private final int bodyLength;

    /**
     * The original URI that was requested with method that returned this response.
     */
    private final String originalUri;

    /**
     * Indicates if this response was redirected.
     */
    private final boolean isRedirect;

    /**
     * The header size, in bytes.
     */
    private final int headerSize;

    /**
     * Creates a new HttpResponse2 holding the given values.
     *
     *
     * @param protocol the http protocol
     * @param statusLine the status line of the response.
     * @param statusCode the status code of the response.
     * @param originalUri the original URI associated with this response.
     * @param headers the list of headers returned with this response.
     * @param requestTime the request time.
     * @param body the body of the response, may be null.
     * @param responseTime the response time.
     */
    public HttpResponse2(final String protocol, final String statusLine, final int statusCode,
                  final String originalUri, final List<HttpHeader> headers,
                  final long requestTime, final byte[] body,
                  final long responseTime) {
        super(protocol, headers);
        this.requestTime = requestTime;
        this.statusLine = statusLine;
        this.statusCode = statusCode;
        // 3xx status codes are redirects.
        this.isRedirect = statusCode >= 300
                && statusCode < 400;

        // The status line is measured in bytes of the platform default charset and added to the
        // header size from getHeadersSize. A null status line counts as 0.
        this.headerSize = (statusLine != null ? statusLine.getBytes().length : 0) + getHeadersSize(headers);
        this.originalUri = originalUri;
        this.body = body;
        this.responseTime = responseTime;
        // 0 for a null body, so toString and callers need no null check.
        this.bodyLength = body != null ? body.length : 0;
    }

    /**
     * Same as the full constructor, with request and response times set to 0.
     */
    public HttpResponse2(final String protocol, final String statusLine, final int statusCode,
                  final String originalUri, final List<HttpHeader> headers,
                  final byte[] body) {
        this(protocol, statusLine, statusCode, originalUri, headers, 0L, body, 0L);
    }

    /**
     * Returns the status line for this response.
     *
     * @return the status line for this response.
     */
    public String getStatusLine() {
        return this.statusLine;
    }

    /**
     * Returns the status code for this response.
     *
     * @return the status code for this response.
     */
    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Returns the body of the response, as a byte array, without doing a copy.
     *
     * @return the body of the response, or null if there is no body.
     */
    public byte[] getBody() {

        // Returns the stored array itself, so changes made by a caller also change this response.
        return this.body == null ? null : body;
    }

    /**
     * Retrieves a string representation of the current response.
     *
     * @return a string representation of the current response.
     */
    @Override
    public String toString() {

        final StringBuilder sb = new StringBuilder();
        sb.append("Status line: ").append(this.getStatusLine());
        sb.append(" || Original request uri: ").append(this.originalUri);

        // The byte count is only printed for a non-empty body.
        if (bodyLength > 0) {
            sb.append(" || bytes in body: ").append(bodyLength);
        }

        return sb.toString();
    }
}
