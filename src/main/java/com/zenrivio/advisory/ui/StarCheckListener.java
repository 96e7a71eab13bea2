/*
 * Handles changes of the star checkbox in AdviceSummaryFragment. For a loaded advice it writes the
 * new state in order: a background database update through syncStatus, the fragment's stars field,
 * the preference value, then an analytics event labelled with the advice id. With no advice loaded
 * nothing happens, since the database task needs the advice id.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.widget.CompoundButton;

import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import elmetor.analytics.api.facade.Analytics;

class StarCheckListener implements CompoundButton.OnCheckedChangeListener {
        final AdviceSummaryFragment fragment;

        StarCheckListener(AdviceSummaryFragment adviceSummaryFragment1) {
            fragment = adviceSummaryFragment1;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fragment.advice != null) {
                Context context = buttonView.getContext();
                // Checked maps to status and stars 1, unchecked to 0; both cases use the same
                // tracker id, with the unstar category, action and value in the unchecked case.
                if (isChecked) {
                    fragment.syncStatus(1);
                    fragment.stars = 1;
                    PreferenceStorage.getInstance(context.getApplicationContext()).setAdviceStarUnstarValue(fragment.stars);
                    Analytics.createTrackerById("INBOX_UI_STAR").setCategory(AppConstants.EVENT_TRACKING.INBOX_UI_STAR.category)
                            .setAction(AppConstants.EVENT_TRACKING.INBOX_UI_STAR.action)
                            .setLabel(String.format("%d", fragment.advice.getId()))
                            .setValue(AppConstants.EVENT_TRACKING.INBOX_UI_STAR.value).send();
                } else {
                    fragment.syncStatus(0);
                    fragment.stars = 0;
                    PreferenceStorage.getInstance(fragment.getActivity().getApplicationContext()).setAdviceStarUnstarValue(fragment.stars);
                    Analytics.createTrackerById("INBOX_UI_STAR").setCategory(AppConstants.EVENT_TRACKING.INBOX_UI_UNSTAR.category)
                            .setAction(AppConstants.EVENT_TRACKING.INBOX_UI_UNSTAR.action)
                            .setLabel(String.format("%d", fragment.advice.getId()))
                            .setValue(AppConstants.EVENT_TRACKING.INBOX_UI_UNSTAR.value).send();
                }
            }
        }
    }
