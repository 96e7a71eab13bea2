package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.search.SearchService;

/**
 * Runs the search for a keyword passed in the "word" extra of a new intent, from the first result
 * on, and logs the keyword.
 */
class IntentSearchTask implements Runnable {
    final SecureSearchActivity activity;

    IntentSearchTask(SecureSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchService.search(activity.keyword, 0, activity.callback);
        activity.trackSearchKeyword(activity.keyword);
    }
}
