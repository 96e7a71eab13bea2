package com.zenrivio.android.salive.http;

import com.zenrivio.wp.sdk.ConnectionProvider;
import com.zenrivio.wp.sdk.WPConnection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands out connections that all share one SocketHttpClient, so they share its executor when one
 * is used.
 */
public class HttpRequestFactory implements ConnectionProvider {
    private final SocketHttpClient delegate;

    private final boolean useExecutor;
    private final int connectTimeout;
    private final int readTimeout;

    /**
     * Creates a factory whose connections send their requests synchronously.
     * @param connectTimeout  the default connection timeout used with Connection instances
     *                        provided by this factory.
     * @param readTimeout  the default read timeout used with Connection instances
     *                     provided by this factory.
     */
    public HttpRequestFactory(final int connectTimeout, final int readTimeout) {
        // -1 selects synchronous requests.
        this(-1, connectTimeout, readTimeout);
    }

    /**
     * Creates a factory for connections.
     * @param threads  -1 to send requests synchronously, any other value to use a thread pool.
     * @param connectTimeout  the default connection timeout used with Connection instances
     *                        provided by this factory.
     * @param readTimeout  the default read timeout used with Connection instances
     *                     provided by this factory.
     */
    public HttpRequestFactory(final int threads, final int connectTimeout,
                              final int readTimeout) {
        // -1 means synchronous. Any other value gives a pool of exactly 3 threads, whatever number
        // was passed.
        if (threads == -1) {
            useExecutor = false;
            delegate = new SocketHttpClient(-1);
        } else {
            ExecutorService executorService =
                    Executors.newFixedThreadPool(3);
            useExecutor = true;
            delegate = new SocketHttpClient(-1, executorService);
        }
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public WPConnection getConnection() {
        // Pooled factories return AsyncHttpRequest and synchronous ones return HttpRequest2. Both
        // get the same timeouts.
        return useExecutor
                ? new AsyncHttpRequest(delegate, connectTimeout, readTimeout)
                : new HttpRequest2(delegate, connectTimeout, readTimeout);
    }
}
