package com.zenrivio.android.salive.http;

/**
 * The server an HttpRequest2 is sent to, with the timeouts of the connection.
 *
 */
public class ServerInfo {

    final String host;
    final int port;
    final int connectTimeout;
    final int readTimeout;
    final boolean tls;

    /**
     * @param host the host name.
     * @param port the port.
     * @param connectTimeout the connect timeout in ms.
     * @param readTimeout the read timeout in ms.
     * @param tls true to connect over TLS.
     */
    public ServerInfo(final String host, final int port, final int connectTimeout,
                      final int readTimeout, final boolean tls) {
        this.host = host;
        this.port = port;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.tls = tls;
    }

    @Override
    public String toString() {
        return (tls ? "https://" : "http://") + host + ":" + port;
    }
}
