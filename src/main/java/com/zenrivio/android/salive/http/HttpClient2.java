package com.zenrivio.android.salive.http;

/**
 * An HttpClient2 sends an HttpRequest2 to the server described by a ServerInfo and returns the response.
 *
 */
public interface HttpClient2 {

    /**
     * Sends the provided http request to the specified server, and returns the response.
     *
     * @param request the http request to send out.
     * @param serverInfo the server to connect to.
     * @return the resulting http response.
     * @throws Exception
     */
    HttpResponse2 send(final HttpRequest2 request, final ServerInfo serverInfo) throws Exception;

    /**
     * Sends the provided http request to the specified server, and notifies the provided
     * response listener of response changes, or errors.
     *
     * @param request the http request to send out.
     * @param serverInfo the server to connect to.
     * @param listener the listener to notify when  response arrives.
     * @throws Exception
     */
    void sendAsync(final HttpRequest2 request, final ServerInfo serverInfo,
                   final ResponseListener listener) throws Exception;
}
