/*
 * Starts the service built from QuaveVexIntents.MONITORING_SERVICE for every broadcast received,
 * ignoring calls with a null intent.
 */
package com.ixsarix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MonitoringStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent != null)
			context.startService(QuaveVexIntents.MONITORING_SERVICE.getIntentObj(context));
	}
}
