/*
 * Finishes a successful search on the UI thread. The results were already appended to the
 * activity's list on the network thread, so this only toasts when the batch is empty, resets the
 * searching flag, hides the footer, shows the search button and tells the adapter the data
 * changed.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.app.ToastMaker;

import java.util.List;

class SearchResultRunnable implements Runnable
{
    final SecureSearchCallback callback;
    final List results;

    SearchResultRunnable(SecureSearchCallback callback, List results)
    {
        this.callback = callback;
        this.results = results;
    }

    public void run()
    {
        // Only this batch is checked, so earlier results can still be listed when it is empty.
        if (results.size() == 0)
        {
            ToastMaker.makeToast(callback.activity, "Nothing found", 100).show();
        }

        callback.activity.searching = false;
        callback.activity.footerView.setVisibility(View.GONE);
        callback.activity.searchButton.setVisibility(View.VISIBLE);
        callback.activity.resultAdapter.notifyDataSetChanged();
    }
}
