package com.quavevex.suite.core;

import android.content.Context;
import android.content.Intent;

/**
 * Carries the enable callback to the receiver so it runs on a background thread.
 */
class EnableTask implements Runnable {
	final WSDeviceReceiver receiver;
	final Context context;
	final Intent intent;

	EnableTask(WSDeviceReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		receiver.handleDeviceEnabled(context, intent);
	}
}
