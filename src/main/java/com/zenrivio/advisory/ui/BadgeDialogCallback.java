package com.zenrivio.advisory.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zenrivio.advisory.search.SearchResult;
import com.zenrivio.debug.DebugLog;

/**
 * Opens the search result that a badge dialog was shown for.
 */
class BadgeDialogCallback {
    final SecureSearchActivity activity;
    final SearchResult result;
    final int type;

    BadgeDialogCallback(SecureSearchActivity activity, SearchResult result, int type) {
        this.activity = activity;
        this.result = result;
        this.type = type;
    }

    /**
     * Opens the result's link in the browser.
     */
    void onOpen() {
        if (result.getLink() == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getLink())));
        } catch (ActivityNotFoundException e) {
            DebugLog.error("BadgeDialogCallback", "no browser for " + result.getLink());
        }
    }
}
