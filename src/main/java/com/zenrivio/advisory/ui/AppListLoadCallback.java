/*
 * Receives the suggested-apps result for one MultiAppAdviceView and stores the raw list on the
 * view. It saves each entry's tracking id, image URL and tagline under its landing URL, then drops
 * the entries that are not ready. It then posts work to the main thread that either hides or shows
 * the suggested list. A non-empty list also sends a load analytics event. loadState becomes 2 only
 * when the result carries a list.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenrivio.advisory.utils.AdviceMetadata;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.NotificationTracking;

import app.model.AdContent;
import app.model.AdResult;
import app.model.ResultListener;
import elmetor.analytics.api.facade.Analytics;

import java.util.ArrayList;
import java.util.List;

class AppListLoadCallback implements ResultListener {

    final MultiAppAdviceView owner;

    AppListLoadCallback(MultiAppAdviceView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(AdResult results) {

        List<AdContent> entries = results.getAdList();

        // The view's appEntries refers to this same list, so the removals below also shrink the
        // list that AppClickListener indexes into.
        owner.appEntries = entries;

        if(entries != null) {
            // remove entries that are not ready and store metadata of each entry
            List<AdContent> toRemove = new ArrayList<>();
            Context context = owner.getContext();
            // Walking backwards and inserting at the front keeps toRemove in list order. Metadata
            // is saved for every entry, including the ones that get removed.
            for(int i = entries.size() - 1; i >= 0; i--) {
                AdContent entry = entries.get(i);
                if(!entry.isReady()) {
                    toRemove.add(0, entry);
                }

                String packageName = entry.getLandingUrl();
                AdviceMetadata.saveTrackingId(context, packageName, entry.getClickUrl());
                AdviceMetadata.saveImage(context, packageName, entry.getUrl());
                AdviceMetadata.saveTagline(context, packageName, entry.getSummary());
            }
            entries.removeAll(toRemove);

            if(entries == null || entries.isEmpty()) {
                // Posted to the main looper so the change runs on the UI thread; a post to the
                // list view itself is lost when it races the view's attach to the window.
                new Handler(Looper.getMainLooper()).post(new HideAppListRunnable(this));
            } else {
                new Handler(Looper.getMainLooper()).post(new ShowAppListRunnable(this, entries));
                String category = NotificationTracking.getDefaultCategory(owner.getAdviceType());
                if(category != null) {
                    Analytics.createTrackerById("MULTI_ADVICE_UI_SUGGESTED_LOAD")
                            .setCategory(category)
                            .setAction("Multi_Adv_"+AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_SUGGESTED_LOAD.action)
                            .setLabel(String.format("%d", owner.getAdvice().getId()))
                            .setValue(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_SUGGESTED_LOAD.value)
                            .send();
                }
            }
            // This is set after the posts, so the click listener and the adapters may see 2 before
            // the posted runnable has run.
            owner.loadState = 2;
        }
    }
}
