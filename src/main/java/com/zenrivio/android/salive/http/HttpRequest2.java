package com.zenrivio.android.salive.http;

import android.util.Log;

import com.zenrivio.android.salive.Logger;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.wp.sdk.WPConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * HttpRequest2 extends HttpMessage. This class associates itself with a HttpClient2, parses an
 * incoming url, and provides all facilities required to process a request as well as to encapsulate a response.
 *
 */
public class HttpRequest2 extends HttpMessage implements WPConnection {

    /**
     * Tag checked with DebugLog.isLoggable before errors from this request are logged.
     */
    private static final String TAG = "HttpRequest";

    /**
     * Set by sendBytes to POST when a body is given and to GET otherwise, so a value from
     * setMethod only lasts until the next send.
     */
    protected String method;

    /**
     * The protocol of this request
     */
    protected String protocol;

    /**
     * The host contained in the request
     */
    protected String host;

    /**
     * The port of this request
     */
    protected int port;

    /**
     * The full url as set by the user. toString() will output this url.
     */
    protected String url;

    /**
     * The path of this request
     */
    protected String path;

    /**
     * The query string of the request
     */
    protected String query;

    /**
     * An optional body for the request.
     */
    protected byte[] body;

    /**
     * The parent HttpClient.
     */
    protected final HttpClient2 client;

    /**
     * The request response.
     */
    protected HttpResponse2 response = null;

    /**
     * Holds the body of the last 200 response. readBytes throws while this is null, and close()
     * sets it back to null.
     */
    protected ByteArrayInputStream responseStream = null;

    /**
     * The maximum amount of time to wait for a connection is ms
     */
    protected final int connectTimeout;

    /**
     * The maximum amount of time to wait for a read is ms
     */
    protected final int readTimeout;

    /**
     * The protocol version is always "HTTP/1.1" and there are no headers yet. The target is unset
     * until handleRedirect stores a URL, so sendBytes does nothing before that.
     */
    public HttpRequest2(HttpClient2 inClient, final int connectTimeout, final int readTimeout) {
        super("HTTP/1.1", null);
        client = inClient;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Case insensitive method to ensure the protocol and host are valid.
     *
     * @return true if both the protocol and host of this request are valid, false otherwise. The protocol must either
     *         be HTTP or HTTPS.
     */
    private boolean isRequestValid() {
        // sendBytes sends nothing unless this holds. Protocol, host, path and port are only filled
        // in by handleRedirect.
        return protocol != null
                && (protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https"))
                && host != null && host.length() > 0
                && path != null && path.length() > 0
                && port > -1 && port < 65535;
    }

    /**
     * Request line as sent, e.g. "GET /a?b=1 HTTP/1.1\r\n". The path already carries the query
     * because handleRedirect stores URL.getFile().
     */
    private String buildRequestLine() {

        final StringBuffer sb = new StringBuffer();
        sb.append(method).append(" ").append(path).append(" ").append(getProtocolVersion()).append("\r\n");
        return sb.toString();
    }

    private byte[] getRequestLineBytes() throws UnsupportedEncodingException {
        // Encodes one byte per character, so the request line's byte count equals its character
        // count.
        return buildRequestLine().getBytes("ISO_8859_1");
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Sets the request target from an absolute URL and is used for both the first URL and later
     * redirects. A null URL is ignored. A parseable URL with another protocol or an empty host
     * also leaves the current target unchanged. A parse failure clears the target and all headers,
     * so sendBytes will then send nothing.
     */
    @Override
    public void handleRedirect(final String inUrl) {
        if (inUrl != null) {
            try {
                final URL url = new URL(inUrl);
                final String newProtocol = url.getProtocol();
                final String newHost = url.getHost();
                // URL.getPort() returns -1 when the URL names no port, which is why -1 passes the
                // check below.
                final int newPort = url.getPort();
                if (newProtocol != null
                        && (newProtocol.equalsIgnoreCase("http") || newProtocol
                        .equalsIgnoreCase("https"))
                        && newHost != null
                        && newHost.length() > 0
                        && newPort > -2
                        && newPort <= 65535) {
                    this.url = url.toString();
                    this.host = newHost;
                    final String tmpProtocol = newProtocol.toLowerCase();
                    this.protocol = tmpProtocol;
                    this.port = newPort == -1 ? tmpProtocol.equals("http") ? 80 : 443 : newPort;
                    // getFile() is the path plus the query, e.g. "/a?b=1". An empty file becomes
                    // "/" so the request line always has a target.
                    final String newPath = url.getFile();
                    this.path = newPath != null && newPath.length() != 0 ? newPath : "/";
                    this.query = url.getQuery();

                    // change the host header
                    setParameter("Host", newHost);
                }
            } catch (final Exception ex) {
                if (DebugLog.isLoggable(TAG, Log.ERROR)) {
                    Logger.error("Error while attempting to set url :" + inUrl + " for request", ex);
                }
                // Nulls the fields and sets port to -1 so that isRequestValid fails after a bad
                // URL.
                this.url = null;
                this.protocol = null;
                this.query = null;
                this.path = null;
                this.host = null;
                this.port = -1;
                if (headers != null) {
                    headers.clear();
                }
            }
        }
    }

    /**
     * Sets the value for the provided attribute name. If an entry for the specified name exists, the value will be
     * overwritten. Otherwise, a new entry will be inserted into the map with the name and value.
     *
     * @param name  the name of the attribute.
     * @param value the value of the attribute.
     */
    @Override
    public void setParameter(final String name, final String value) {

        // A null or blank name or value is ignored. Otherwise every existing header with the same
        // name, compared without case, is removed and the new one is appended at the end of the
        // list.
        if (name != null && name.trim().length() != 0 && value != null
                && value.trim().length() != 0) {
            if (headers == null) {
                headers = new ArrayList<HttpHeader>();
            } else {
                Iterator<HttpHeader> iterator = headers.iterator();
                while (iterator.hasNext()) {
                    HttpHeader param = iterator.next();
                    if (param.getName().equalsIgnoreCase(name)) {
                        iterator.remove();
                    }
                }
            }
            headers.add(new HttpHeader(name, value));
        }
    }

    /**
     * Drops the Content-Type and Content-length headers that an earlier POST set.
     */
    protected void removeBodyHeaders() {
        if (headers != null) {
            Iterator<HttpHeader> iterator = headers.iterator();
            while (iterator.hasNext()) {
                final String name = iterator.next().getName();
                if (name.equalsIgnoreCase("Content-Type") || name.equalsIgnoreCase("Content-length")) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Sends the request, as a POST when a body is given and as a GET otherwise, and keeps the body of a
     * successful response for reading.
     */
    @Override
    public void sendBytes(final byte[] data) {
        // On an invalid request nothing changes, and any response from an earlier send stays
        // readable.
        if (isRequestValid()) {
            body = data;
            if (body != null) {
                // An empty but non-null body still goes out as a POST, with Content-length "0".
                method = "POST";
                setParameter("Content-Type", "application/x-www-form-urlencoded");
                setParameter("Content-length", Integer.toString(body.length));
            } else {
                method = "GET";
                removeBodyHeaders();
            }

            try {
                // The TLS flag is derived from the protocol, so "HTTPS" and "https" are treated
                // the same.
                ServerInfo url = new ServerInfo(host, port,
                        connectTimeout, readTimeout, protocol.equalsIgnoreCase("https"));
                // Any exception from the client is logged and leaves response null, so readBytes
                // will then throw.
                response = client.send(this, url);

            } catch (final Exception ex) {
                if (DebugLog.isLoggable(TAG, Log.ERROR)) {
                    Logger.error("Inavlid response for request:" + url, ex);
                }
                this.response = null;
            }

            // Only a 200 response exposes its body. Other status codes do not replace the stream.
            if (this.response != null && this.response.getStatusCode() == 200) {
                responseStream = new ByteArrayInputStream(response.getBody());
            }
        }
    }

    /**
     * A null or empty buffer returns 0 without touching the stream. With no 200 body, the call
     * throws. At the end of the body it returns -1, and after an I/O error it logs and returns 0.
     */
    @Override
    public int readBytes(final byte[] data) {
        int bytesReadCount = 0;
        if (data != null && data.length != 0) {
            if (responseStream == null) {
                throw new NullPointerException(
                        "Invalid response from server, no data to process for this request.");
            }

            try {
                bytesReadCount = responseStream.read(data);
            } catch (final IOException ex) {
                if (DebugLog.isLoggable(TAG, Log.ERROR)) {
                    Logger.error("Error while attempting to read response for:  " + this.url,
                            ex);
                }
            }
        }
        return bytesReadCount;
    }

    /**
     * Gets the list of attributes associated with this request.
     *
     * @return the list of attributes for the request. (read-only).
     */
    @Override
    public List<HttpHeader> getHeaders() {

        // A read-only view of the live list, so later setParameter calls show through it. Returns
        // null until a header has been set.
        return headers == null ? null: Collections.unmodifiableList(headers);
    }


    /**
     * Sets the HTTP request method. Only GET and POST are valid, any other values will be ignored.
     *
     * @param inMethod the HTTP request method.
     */
    @Override
    public void setMethod(final String inMethod) {
        // Comparison ignores case, but the value is stored as given, e.g. "post" stays lowercase
        // in the request line.
        if (inMethod != null
                && (inMethod.equalsIgnoreCase("GET")
                || inMethod.equalsIgnoreCase("POST"))) {
            this.method = inMethod;
        }
    }

    /**
     * Retrieves the body for the current request as a string.
     *
     * @return the request body as a string, or null if no body exists.
     * @throws IOException
     */
    public String getBodyAsString() throws IOException {

        // The body is decoded as UTF-8, whatever its Content-Type says.
        return this.body == null ? null : new String(this.body, "UTF-8");
    }

    /**
     * Retrieves the number of bytes in the body of the request.
     * <b> Note: this method is named differently from the method in the response.</b>
     *
     * @return the number of bytes in the current request body, or 0 if no body exists.
     */
    public int getBodyLength() {

        return this.body == null ? 0 : this.body.length;
    }

    /**
     * @throws IOException
     * @see HttpMessage
     */
    public byte[] serialize() throws IOException {
        // The layout is the request line, then each header followed by CRLF, then an empty line.
        // When the body is non-empty, the raw body bytes follow.
        ByteArrayOutputStream bts = null;
        try {
            bts = new ByteArrayOutputStream();
            bts.write(getRequestLineBytes());
            if (headers !=null) {
                int size = headers.size();
                if (size > 0) {
                    HttpHeader attribute;

                    for (int i = 0; i < size; i++) {
                        attribute = headers.get(i);
                        // Header text is encoded one byte per character, the same as the request
                        // line.
                        bts.write(attribute.toString().getBytes("ISO-8859-1"));
                        bts.write(HttpMessage.CRLF);
                    }
                }
            }

            bts.write(HttpMessage.CRLF);
            // If there is a body, attach it to the serialized request.
            if (this.body != null && this.body.length > 0) {
                bts.write(this.body);
            }

            return bts.toByteArray();
        } finally {
            if (bts != null) {
                // Closing a ByteArrayOutputStream has no effect. The bytes are already copied by
                // toByteArray.
                bts.close();
            }
        }
    }

    /**
     * Tells if the connection is opened.
     *
     * @return true if connection opened.
     */
    @Override
    public boolean isOpen() {

        // Always reports closed, whether or not a response is held.
        return false;
    }

    /**
     * Explicitly closes the connection
     */
    @Override
    public void close() {
        // Frees the held response. A second call does nothing, and the fields are cleared even if
        // closing throws.
        if (responseStream != null) {
            try {
                responseStream.close();
            } catch (final IOException ex) {
                Logger.error("Error while attempting to close request", ex);
            } finally {
                responseStream = null;
                response = null;
            }
        }
    }

    /**
     * Convert the http requests to a string. Only used for debugging purposes.
     *
     * @return a String representation of the http request.
     * @throws IOException
     */
    public String toRequestString() throws IOException {
        // For debugging only. The body is decoded as UTF-8, so binary bodies print as replacement
        // characters.
        final StringBuilder sb = new StringBuilder();
        sb.append(method).append(" ").append(path).append(" ").append(getProtocolVersion()).append("\r\n");

        List<HttpHeader> headers = getHeaders();
        if (headers != null) {
            for (HttpHeader h : headers) {
                sb.append(h.toString()).append("\r\n");
            }
        }
        sb.append("\r\n");

        if (getBodyLength() > 0) {
            sb.append(getBodyAsString());
        }

        return sb.toString();
    }


    /**
     * Returns a string representation of the current request.
     *
     * @return the current request as a string.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("URI: ").append(url);
        sb.append(" || PORT: ").append(port);
        sb.append(" || Method: ").append(method);

        // count is the index of the last header. Headers are joined with ';' and the last one gets
        // no separator, e.g. three headers print as "h0;h1;h2".
        int count = headers == null ? -1: headers.size() - 1;
        if (count >= 0) {
            sb.append(" || Headers: ");
            for (int i = 0; i < count; i++) {
                sb.append(headers.get(i)).append(";");
            }
            sb.append(headers.get(count));
        }

        if (getBodyLength() > 0) {
            sb.append(" || bytes in body: ").append(getBodyLength());
        }

        return sb.toString();
    }

}
