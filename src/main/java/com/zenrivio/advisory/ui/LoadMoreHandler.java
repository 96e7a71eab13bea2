package com.zenrivio.advisory.ui;

import android.text.TextUtils;
import android.view.View;

import com.zenrivio.advisory.search.SearchService;

/**
 * Fetches the next page of results for the current keyword when the list is dragged past its end.
 * The searching flag keeps a second request from starting while one is out; without a keyword
 * there is nothing to continue.
 */
class LoadMoreHandler implements LoadMoreListener {
    final SecureSearchActivity activity;

    LoadMoreHandler(SecureSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!activity.searching && !TextUtils.isEmpty(activity.keyword)) {
            activity.searching = true;
            activity.footerView.setVisibility(View.VISIBLE);
            // The next page starts after the results already shown.
            SearchService.search(activity.keyword, activity.results.size(), activity.callback);
        }
    }
}
