/*
 * Leaves the post-scan screen for the dashboard. It marks the second run done, starts
 * DashboardActivity in a new task and finishes the current activity. It then marks the inbox
 * opened and sends an analytics event labeled with the advertising id.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.view.View;

import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.app.IntentHelper;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import elmetor.analytics.api.facade.Analytics;

class InboxClickListener implements View.OnClickListener {
    private final ScanStateFragment scanStateFragment;

    InboxClickListener(ScanStateFragment scanStateFragment) {
        this.scanStateFragment = scanStateFragment;
    }

    @Override
    public void onClick(View view) {
        PreferenceStorage preferenceStorage = PreferenceStorage.getInstance(scanStateFragment.activity);
        preferenceStorage.setSecondRunCompleted(true);
        scanStateFragment.activity.startActivity(IntentHelper.createIntent(scanStateFragment.activity,
                DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Finishing here removes this screen, so back does not return to it from the dashboard.
        scanStateFragment.activity.finish();
        PreferenceStorage.getInstance(scanStateFragment.getActivity()).markInboxOpened();
        String advertisingId = PreferenceStorage.getInstance(scanStateFragment.getActivity()).getGoogleAdsId();
        // When ad tracking is off, the label carries the fixed text "adId_disabled" in place of
        // the id.
        advertisingId = !PreferenceStorage.getInstance(scanStateFragment.getActivity()).isAdTrackingEnabled()
        ? "adId_disabled" : advertisingId;
        Analytics.createTrackerById("EULA_UI_GET_MESSAGES")
                .setCategory(AppConstants.EVENT_TRACKING.EULA_UI_GET_MESSAGES.category)
                .setAction(AppConstants.EVENT_TRACKING.EULA_UI_GET_MESSAGES.action)
                .setLabel(String.format(AppConstants.EVENT_TRACKING.EULA_UI_GET_MESSAGES.label,
                        advertisingId))
                .setValue(AppConstants.EVENT_TRACKING.EULA_UI_GET_MESSAGES.value).send();
    }
}
