/*
 * Receives GCM broadcasts and passes the same Intent, retargeted with setComponent to
 * AdvisoryGcmIntentService in this package, to that service for processing.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class AdvisoryGcmBroadcastReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                AdvisoryGcmIntentService.class.getName());
        // Forward the intent to the intent service.
        context.getApplicationContext().startService(
                (intent.setComponent(comp)));
        // Reports success as the broadcast result code, which matters when the broadcast is
        // ordered.
        setResultCode(Activity.RESULT_OK);
    }
}
