/*
 * Connection callback passed to bindService for SmartTriggerService in onRegistrationChanged.
 * Neither method does anything with the binder or the disconnection.
 */
package com.zenrivio.advisory.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionListener implements ServiceConnection {
	final ApplicationManager manager;

	ServiceConnectionListener(ApplicationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
