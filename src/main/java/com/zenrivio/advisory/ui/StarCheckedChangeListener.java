/*
 * Turns a star toggle into a star value of 1 or 0, stores it on the in-memory advice, and queues
 * the database write through markAdviceRead. It then records a star or unstar event labelled with
 * the advice id, provided the caller has a default analytics category. The in-memory value changes
 * at once, while the stored value is written later on a background thread.
 */
package com.zenrivio.advisory.ui;

import android.widget.CompoundButton;

import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.advisory.utils.NotificationTracking;

import elmetor.analytics.api.facade.Analytics;

class StarCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final AdviceViewHolder holder;

	final MultiAdviceActivity activity;

	StarCheckedChangeListener(AdviceViewHolder holder,
			MultiAdviceActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Toggles are ignored while the holder has no bound advice, so nothing is written or
		// tracked between reset and bind.
		if (null != holder.advice) {
			int action = isChecked ? 1 : 0;
			holder.advice.setStars(action);

			holder.markAdviceRead(holder.advice, action);

			String category = NotificationTracking
					.getDefaultCategory(holder.activity.caller);
			if (category != null) {
				// This reads back the value just set, so unchecking (0) records an unstar event
				// and checking (1) a star event; the label is the advice id in decimal, such as
				// "42".
				if (holder.advice.getStars() == 0) {
					Analytics.createTrackerById("MULTI_ADVICE_UI_UNSTAR")
							.setCategory(category)
							.setAction("Multi_Adv_" + EVENT_TRACKING.MULTI_ADVICE_UI_UNSTAR.action)
							.setLabel(String.format("%d", holder.advice.getId()))
							.setValue(EVENT_TRACKING.MULTI_ADVICE_UI_UNSTAR.value)
							.track();
				} else {
					Analytics.createTrackerById("MULTI_ADVICE_UI_STAR")
							.setCategory(category)
							.setAction("Multi_Adv_" + EVENT_TRACKING.MULTI_ADVICE_UI_STAR.action)
							.setLabel(String.format("%d", holder.advice.getId()))
							.setValue(EVENT_TRACKING.MULTI_ADVICE_UI_STAR.value)
							.track();
				}
			}
		}
	}
}
