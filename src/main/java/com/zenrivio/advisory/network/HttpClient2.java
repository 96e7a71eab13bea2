package com.zenrivio.advisory.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Plain OkHttp calls over one shared client, for the requests outside the advisory backend
 * (search, permission scores).
 */
public class HttpClient2 {

    private static final OkHttpClient client = new OkHttpClient();

    public static Request buildGetRequest(String url) {
        return new Request.Builder().url(url).get().build();
    }

    public static Request buildPostRequest(String url, RequestBody body, Headers headers) {
        return new Request.Builder().url(url).headers(headers).post(body).build();
    }

    public static Call newCall(Request request) {
        return client.newCall(request);
    }

    public static void enqueueCall(Call call, Callback callback) {
        call.enqueue(callback);
    }

    /**
     * Cancels the call; null is ignored.
     */
    public static void cancelCall(Call call) {
        if (call != null) {
            call.cancel();
        }
    }
}
