package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.search.SearchService;

/**
 * Runs the search for a keyword typed and confirmed with the search button, from the first result
 * on, and logs the keyword.
 */
class KeywordSearchTask implements Runnable {
    final SecureSearchActivity activity;

    KeywordSearchTask(SecureSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchService.search(activity.keyword, 0, activity.callback);
        activity.trackSearchKeyword(activity.keyword);
    }
}
