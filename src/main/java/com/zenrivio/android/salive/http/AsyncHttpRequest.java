package com.zenrivio.android.salive.http;

import java.io.ByteArrayInputStream;

/**
 * An HttpRequest2 whose reply is not waited for: sendBytes hands the request to the client's
 * executor and returns at once, so the connection reports itself open.
 *
 */
public class AsyncHttpRequest extends HttpRequest2 implements ResponseListener {

    public AsyncHttpRequest(final HttpClient2 inClient, final int connectTimeout, final int readTimeout) {
        super(inClient, connectTimeout, readTimeout);
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void sendBytes(final byte[] data) {
        if (host == null || protocol == null) {
            return;
        }
        body = data;
        if (body != null) {
            method = "POST";
            setParameter("Content-Type", "application/x-www-form-urlencoded");
            setParameter("Content-length", Integer.toString(body.length));
        } else {
            method = "GET";
            removeBodyHeaders();
        }
        try {
            client.sendAsync(this, new ServerInfo(host, port, connectTimeout, readTimeout,
                    protocol.equalsIgnoreCase("https")), this);
        } catch (final Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onResponse(final HttpResponse2 inResponse) {
        response = inResponse;
        if (inResponse.getStatusCode() == 200) {
            responseStream = new ByteArrayInputStream(inResponse.getBody());
        }
    }

    @Override
    public void onError(final Exception ex) {
        com.zenrivio.android.salive.Logger.error("Asynchronous request failed: " + url, ex);
    }
}
