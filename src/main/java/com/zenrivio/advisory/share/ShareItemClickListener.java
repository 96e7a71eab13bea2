package com.zenrivio.advisory.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.Utility;
import elmetor.analytics.api.facade.Analytics;

/**
 * The Class ShareItemClickListener triggers share and close action on its own
 * context.
 */
class ShareItemClickListener implements View.OnClickListener {

	/** The activity. */
	final ShareAdviceActivity activity;

	/**
	 * Instantiates a new share item click listener.
	 *
	 * @param activity the activity
	 */
	ShareItemClickListener(ShareAdviceActivity activity) {
		this.activity = activity;
	}

	/** On click. */
	@Override
	public void onClick(View v) {
		// The tag is the ResolveInfo that ShareAdviceActivity.setupViews set on both the icon and
		// the label.
		ResolveInfo resolveInfo = (ResolveInfo) v.getTag();
		Context context = v.getContext();
		// The format string is filled with the advised app's label, then the advice's short URL.
		String message = String.format(context.getString(R.string.share_advice_msg), Utility.getAppLabel(context, activity.advice.getPackageName()),
				activity.advice.getShortUrl());
		activity.shareHelper.shareToTarget(resolveInfo.activityInfo, message);
		// The screen closes right after the target is launched; the analytics event still reads
		// advice and target afterwards.
		activity.finish();
		Analytics.createTrackerById("INBOX_UI_SHARE").setCategory(AppConstants.EVENT_TRACKING.INBOX_UI_SHARE.category)
				.setAction(AppConstants.EVENT_TRACKING.INBOX_UI_SHARE.action)
				.setLabel(String.format(AppConstants.EVENT_TRACKING.INBOX_UI_SHARE.label, resolveInfo.activityInfo.packageName))
				.setValue(activity.advice.getId()).send();
	}
}
