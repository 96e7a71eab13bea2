/*
 * Callback that BatteryMonitor notifies when monitoring becomes ready and when it stops.
 */
package com.zenrivio.utils;

public interface BatteryListener {
	void onReady();
	void onStopped();
}
