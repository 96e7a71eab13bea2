/*
 * Broadcast receiver that forwards every intent it receives to its monitor's onBatteryChanged,
 * without checking the action.
 */
package com.zenrivio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

class BatteryReceiver extends BroadcastReceiver {
	final BatteryMonitor monitor;
	
	BatteryReceiver(@NonNull BatteryMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		monitor.onBatteryChanged(intent);
	}

}
