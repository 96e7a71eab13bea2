/*
 * OkHttp callback for a search request, which runs on OkHttp's worker thread. Network failures and
 * unsuccessful responses post SearchErrorRunnable to the UI thread. A successful body is parsed
 * and appended to the activity's results, and then SearchResultRunnable is posted to refresh the
 * screen.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.search.SearchResult;
import com.zenrivio.advisory.search.SearchService;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class SecureSearchCallback implements Callback
{
    final SecureSearchActivity activity;

    SecureSearchCallback(SecureSearchActivity activity)
    {
        this.activity = activity;
    }

    public void onFailure(Call call, IOException e)
    {
        activity.runOnUiThread(new SearchErrorRunnable(this));
    }

    public void onResponse(Call call, Response response) throws IOException
    {
        // OkHttp also calls onResponse for HTTP error codes; those are shown as errors.
        if (!response.isSuccessful())
        {
            response.close();
            activity.runOnUiThread(new SearchErrorRunnable(this));
            return;
        }
        // string() reads the whole body and closes it.
        final String body = response.body().string();
        final List<SearchResult> result = SearchService.parseResults(body);
        // Appended on the worker thread, before SearchResultRunnable notifies the adapter on the
        // UI thread.
        activity.results.addAll(result);
        activity.runOnUiThread(new SearchResultRunnable(this, result));
    }
}
