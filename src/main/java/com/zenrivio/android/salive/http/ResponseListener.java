/*
 * Callback for an asynchronous request, receiving either the response or the failure.
 */
package com.zenrivio.android.salive.http;

public interface ResponseListener {

    void onResponse(final HttpResponse2 response);

    void onError(final Exception ex);
}
