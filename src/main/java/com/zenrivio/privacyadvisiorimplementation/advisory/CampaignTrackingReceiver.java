/*
 * Logs the Intent's referrer extra under the tag referrer; String.valueOf turns an absent extra
 * into the text null instead of failing.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		Log.d("referrer", String.valueOf(referrer));
	}

}
