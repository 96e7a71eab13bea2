/*
 * Receives broadcasts but takes no action on any intent it is given.
 */
package com.zenrivio.advisory.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {	
	}
}
