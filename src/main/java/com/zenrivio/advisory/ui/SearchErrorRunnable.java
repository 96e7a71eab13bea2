/*
 * Restores the search screen on the UI thread after a failed request. It hides the loading footer,
 * shows the search button again, clears the searching flag and shows a toast asking the user to
 * check the network.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.app.ToastMaker;

class SearchErrorRunnable implements Runnable
{
    final SecureSearchCallback callback;

    SearchErrorRunnable(SecureSearchCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        callback.activity.footerView.setVisibility(View.GONE);
        callback.activity.searchButton.setVisibility(View.VISIBLE);
        callback.activity.searching = false;
        ToastMaker.makeToast(callback.activity, "Please check the network", 100).show();
    }
}
