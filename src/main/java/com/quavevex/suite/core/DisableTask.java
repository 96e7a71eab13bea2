package com.quavevex.suite.core;

import android.content.Context;
import android.content.Intent;

/**
 * Carries the disable callback to the receiver so it runs on a background thread.
 */
class DisableTask implements Runnable {
	final WSDeviceReceiver receiver;
	final Context context;
	final Intent intent;

	DisableTask(WSDeviceReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		receiver.handleDeviceDisabled(context, intent);
	}
}
