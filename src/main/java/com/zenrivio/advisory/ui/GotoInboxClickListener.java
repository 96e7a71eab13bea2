/*
 * Opens AppAdviceActivity on click and, when the activity's caller has a default analytics
 * category, records a go-to-inbox event.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.view.View;

import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.advisory.utils.NotificationTracking;

import elmetor.analytics.api.facade.Analytics;

class GotoInboxClickListener implements View.OnClickListener {

	final MultiAdviceActivity activity;
	
	GotoInboxClickListener(MultiAdviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, AppAdviceActivity.class);
        activity.startActivity(intent);

        // Navigation comes first, so a null category only skips tracking and the inbox still
        // opens.
        String app = NotificationTracking.getDefaultCategory(activity.caller);
        if (app != null) {
            Analytics.createTrackerById("MULTI_ADVICE_UI_GOTO_INBOX")
                    .setCategory(app)
                    .setAction("Multi_Adv_" + EVENT_TRACKING.MULTI_ADVICE_UI_GOTO_INBOX.action)
                    .setLabel(EVENT_TRACKING.MULTI_ADVICE_UI_GOTO_INBOX.label)
                    .setValue(EVENT_TRACKING.MULTI_ADVICE_UI_GOTO_INBOX.value).track();
        }
	}
}
