/*
 * Opens the holder's coupon URL in a viewing activity when clicked, or only logs an error when the
 * URL is null or empty.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class CouponLinkClickListener implements View.OnClickListener {

	final CouponViewHolder holder;

	final MultiAdviceActivity activity;

	CouponLinkClickListener(CouponViewHolder holder, MultiAdviceActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (holder.url != null && holder.url.length() > 0) {

			if (!holder.url.startsWith("http://")
					&& !holder.url.startsWith("https://")) {
				Log.e(MultiAdviceActivity.logTag,
						"Coupon not target url not contains http or https prefix");
				holder.url = "http://" + holder.url;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(holder.url));
			holder.activity.startActivity(intent);
		} else {
			Log.e(MultiAdviceActivity.logTag,
					"Coupon target url not contains url info");
		}
	}
}
