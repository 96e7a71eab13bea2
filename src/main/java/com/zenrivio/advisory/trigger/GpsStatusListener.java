/*
 * Turns GPS status events into the shared GpsTrigger.gpsState flag: a first fix or a start sets it
 * active, and a stop clears it. After each event, if isGpsActive reports the flag as both changed
 * and active, the changed mark is cleared before fireGpsTrigger runs. That way the same activation
 * does not fire again on later events.
 */
package com.zenrivio.advisory.trigger;

import android.location.GpsStatus;

import com.zenrivio.debug.DebugLog;

class GpsStatusListener implements GpsStatus.Listener {
	final  GpsTrigger gpsTrigger;
	GpsStatusListener(GpsTrigger gpsTrigger) {
		this.gpsTrigger=gpsTrigger;
	}
	@Override
	public void onGpsStatusChanged(int event) {
		
		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			DebugLog.verbose(GpsTrigger.TAG, "gps status first start");
			gpsTrigger.gpsState.setActive(true);
			break;
		case GpsStatus.GPS_EVENT_STARTED:
			DebugLog.verbose(GpsTrigger.TAG, "gps status change to start");
			gpsTrigger.gpsState.setActive(true);
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			DebugLog.verbose(GpsTrigger.TAG, "gps status change to stop");
			gpsTrigger.gpsState.setActive(false);
			break;
		}
		
		// Event codes not listed above leave the flag as it is but still reach this check.
		if(gpsTrigger.isGpsActive()){
			gpsTrigger.gpsState.clearChanged();
			gpsTrigger.fireGpsTrigger();
		}

	}

}
