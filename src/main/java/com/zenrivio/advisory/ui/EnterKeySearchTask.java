package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.search.SearchService;

/**
 * Runs the search for a keyword confirmed with the keyboard's search key, from the first result
 * on, and logs the keyword.
 */
class EnterKeySearchTask implements Runnable {
    final SecureSearchActivity activity;

    EnterKeySearchTask(SecureSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchService.search(activity.keyword, 0, activity.callback);
        activity.trackSearchKeyword(activity.keyword);
    }
}
