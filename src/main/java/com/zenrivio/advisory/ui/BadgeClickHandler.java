package com.zenrivio.advisory.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrivio.debug.DebugLog;

/**
 * Opens a tapped search result's link in the browser.
 */
class BadgeClickHandler implements View.OnClickListener {
    final SecureSearchActivity activity;

    BadgeClickHandler(SecureSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int i = activity.resultList.getChildAdapterPosition(view);
        // A row that is being removed has no position.
        if (i == RecyclerView.NO_POSITION || i >= activity.results.size()) {
            return;
        }
        String link = activity.results.get(i).getLink();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            DebugLog.error("BadgeClickHandler", "no browser for " + link);
        }
    }
}
