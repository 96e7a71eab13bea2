/*
 * Handles a tap on any app cell of a MultiAppAdviceView. The cell's view id, which the two
 * adapters set to their id base plus the position, tells which list the cell came from and which
 * entry it shows. An installed package is simply launched. Otherwise the click is logged to the
 * advice database, a store or tracking URL is opened, and analytics events are sent, chosen by the
 * list the cell sits in and by the owner's mode. For an uninstalled app with no saved tracking id,
 * taps are dropped until the owner's loadState is 2.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.utils.AdviceMetadata;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.NotificationTracking;
import com.zenrivio.advisory.utils.UrlOpener;
import com.zenrivio.advisory.utils.Utility;

import elmetor.analytics.api.facade.Analytics;

class AppClickListener implements View.OnClickListener {
    final MultiAppAdviceView owner;

    AppClickListener(MultiAppAdviceView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        String url = null;
        String packageName = null;
        String extraTracking = null;

        int position = view.getId();
        // Ids 1000 to 1999 belong to the recommended list (base 1000), and ids of 2000 and up
        // belong to the suggested list (base 2000). For example, id 2003 becomes index 3 of
        // appEntries. Any other id ends the click.
        if(position >= 1000 && position < 2000) {
            position -= 1000;

            packageName = owner.applications.get(position).getPackageName();
        } else if(position >= 2000) {

            position -= 2000;

            // A null list or an index past appEntries means the cell is one of the suggested
            // adapter's placeholders, so the tap is ignored.
            if (owner.appEntries != null && position < owner.appEntries.size()) {
                // For suggested entries the landing URL is used as the package name, matching how
                // the load callback and the suggested adapter key their metadata.
                packageName = owner.appEntries.get(position).getLandingUrl();
                extraTracking = "Sp";
            } else {
                return;
            }
        } else {
            return;
        }

        Context context = view.getContext().getApplicationContext();

        if(Utility.isPackageInstalled(context, packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                Intent tmpIntent = pm.getLaunchIntentForPackage(packageName);
                context.startActivity(tmpIntent);
            } catch (Exception e) {
                // launch failures are ignored
            }
        } else {
            // The default target is the store page for the package. A tracking id saved by
            // AppListLoadCallback replaces it and marks the log entry with type 1 and the AppTap
            // tag.
            url = "market://details?id=" + packageName;
            // query tracking id
            String trackingId = AdviceMetadata.getTrackingId(context, packageName);
            String appTap = null;
            int type = 0;
            if(!TextUtils.isEmpty(trackingId)) {
                appTap = "AppTap";
                type = 1;
                url = trackingId;
            } else if(owner.loadState != 2) {
                // without a tracking id, clicks are ignored until the suggested apps have loaded
                return;
            }

            if(owner.listener != null) {
                owner.listener.onAppClick();
            }
            AdviceDatabase.getInstance(context).logAppClick(
                    packageName, owner.getAdviceType(), owner.getAdvice().getId(), type, extraTracking, appTap);
            UrlOpener.openUrl(context, url, packageName);

            // Compares the cell's parent with the recommended list's inner app_list view to pick
            // which pair of analytics events to send.
            boolean isRecommended = (view.getParent() == owner.recommendedList.findViewById(R.id.app_list)) ? true: false;

            String category = NotificationTracking.getDefaultCategory(owner.getAdviceType());
            //MultiAdviceViewEvent
            if (category != null && owner.mode == 1) {

                // In mode 1, events go under the advice type's default category, with a Multi_Adv_
                // prefix on the action and the advice id as the label.
                if (isRecommended) {
                    Analytics.createTrackerById("MULTI_ADVICE_UI_REMEDY_REPLACE")
                            .setCategory(category)
                            .setAction("Multi_Adv_"+AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_REMEDY_REPLACE.action)
                            .setLabel(String.format("%d", owner.getAdvice().getId()))
                            .setValue(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_REMEDY_REPLACE.value)
                            .send();
                } else {
                    Analytics.createTrackerById("MULTI_ADVICE_UI_SUGGESTED_REPLACE")
                            .setCategory(category)
                            .setAction("Multi_Adv_"+AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_SUGGESTED_REPLACE.action)
                            .setLabel(String.format("%d", owner.getAdvice().getId()))
                            .setValue(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_SUGGESTED_REPLACE.value)
                            .send();
                }
            }

            // InboxViewEvent
            if (owner.mode == 0) {

                // Mode 0 uses the inbox events' own category, so it does not depend on a default
                // category existing.
                if (isRecommended) {
                    Analytics.createTrackerById("INBOX_UI_REMEDY_REPLACE")
                            .setCategory(AppConstants.EVENT_TRACKING.INBOX_UI_REMEDY_REPLACE.category)
                            .setAction(AppConstants.EVENT_TRACKING.INBOX_UI_REMEDY_REPLACE.action)
                            .setLabel(String.format("%d", owner.getAdvice().getId()))
                            .setValue(AppConstants.EVENT_TRACKING.INBOX_UI_REMEDY_REPLACE.value)
                            .send();
                } else {
                    Analytics.createTrackerById("INBOX_UI_SUGGESTED_REPLACE")
                            .setCategory(AppConstants.EVENT_TRACKING.INBOX_UI_SUGGESTED_REPLACE.category)
                            .setAction(AppConstants.EVENT_TRACKING.INBOX_UI_SUGGESTED_REPLACE.action)
                            .setLabel(String.format("%d", owner.getAdvice().getId()))
                            .setValue(AppConstants.EVENT_TRACKING.INBOX_UI_SUGGESTED_REPLACE.value)
                            .send();
                }
            }
        }
    }
}
