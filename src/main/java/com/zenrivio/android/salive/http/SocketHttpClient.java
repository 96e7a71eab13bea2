package com.zenrivio.android.salive.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * An HttpClient2 that writes each request on its own socket (TLS when the server asks for it)
 * and reads the whole response before it returns.
 *
 */
public class SocketHttpClient implements HttpClient2 {

    /**
     * The maximum number of body bytes read from a response, or -1 for no limit.
     */
    private final int maxBodySize;

    /**
     * Runs sendAsync; null when only synchronous requests are made.
     */
    private final ExecutorService executor;

    public SocketHttpClient(final int maxBodySize) {
        this(maxBodySize, null);
    }

    public SocketHttpClient(final int maxBodySize, final ExecutorService executor) {
        this.maxBodySize = maxBodySize;
        this.executor = executor;
    }

    @Override
    public HttpResponse2 send(final HttpRequest2 request, final ServerInfo serverInfo) throws Exception {
        final Socket plain = new Socket();
        Socket socket = plain;
        try {
            plain.connect(new InetSocketAddress(serverInfo.host, serverInfo.port), serverInfo.connectTimeout);
            plain.setSoTimeout(serverInfo.readTimeout);
            if (serverInfo.tls) {
                final SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                        .createSocket(plain, serverInfo.host, serverInfo.port, true);
                socket = sslSocket;
                sslSocket.startHandshake();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(serverInfo.host, sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Host name not verified: " + serverInfo.host);
                }
            }
            final OutputStream out = socket.getOutputStream();
            out.write(request.serialize());
            out.flush();

            final InputStream in = new BufferedInputStream(socket.getInputStream());
            final String statusLine = readLine(in);
            if (statusLine == null) {
                throw new IOException("No response from " + serverInfo);
            }
            // e.g. "HTTP/1.1 200 OK"
            final String[] parts = statusLine.split(" ", 3);
            if (parts.length < 2) {
                throw new IOException("Bad status line: " + statusLine);
            }
            final int statusCode = Integer.parseInt(parts[1].trim());

            final List<HttpHeader> headers = new ArrayList<HttpHeader>();
            int contentLength = -1;
            boolean chunked = false;
            for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in)) {
                final int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                final HttpHeader header = new HttpHeader(line.substring(0, colon).trim(),
                        line.substring(colon + 1).trim());
                headers.add(header);
                if (header.getName().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(header.getValue());
                } else if (header.getName().equalsIgnoreCase("Transfer-Encoding")
                        && header.getValue().equalsIgnoreCase("chunked")) {
                    chunked = true;
                }
            }

            final byte[] body;
            if (statusCode == 204 || statusCode == 304 || (statusCode >= 100 && statusCode < 200)) {
                body = null;
            } else if (chunked) {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                        size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                    copy(new LimitedInputStream(in, size), bytes);
                    readLine(in);
                }
                body = bytes.toByteArray();
            } else {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(contentLength >= 0 ? new LimitedInputStream(in, contentLength) : in, bytes);
                body = bytes.toByteArray();
            }
            if (body != null && maxBodySize >= 0 && body.length > maxBodySize) {
                throw new IOException("Response body too large: " + body.length);
            }

            return new HttpResponse2(parts[0], statusLine, statusCode, request.getUrl(), headers, body);
        } finally {
            socket.close();
        }
    }

    @Override
    public void sendAsync(final HttpRequest2 request, final ServerInfo serverInfo,
                          final ResponseListener listener) throws Exception {
        if (executor == null) {
            throw new IllegalStateException("No executor for asynchronous requests");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResponse(send(request, serverInfo));
                } catch (Exception ex) {
                    listener.onError(ex);
                }
            }
        });
    }

    /**
     * Reads one line in ISO-8859-1 without its CRLF, or null at the end of the stream.
     */
    private static String readLine(final InputStream in) throws IOException {
        final StringBuilder sb = new StringBuilder();
        int c = in.read();
        if (c == -1) {
            return null;
        }
        for (; c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static void copy(final InputStream in, final ByteArrayOutputStream out) throws IOException {
        final byte[] buffer = new byte[1024];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
