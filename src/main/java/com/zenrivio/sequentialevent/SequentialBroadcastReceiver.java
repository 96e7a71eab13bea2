/*
 * Receiver base whose dispatch() exposes the current IntentSource only while its onReceive call
 * runs.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.Context;

public abstract class SequentialBroadcastReceiver extends BroadcastReceiver {
	private IntentSource source;

	final void dispatch(Context context,IntentSource source) {
		this.source = source;
		onReceive(context, source.getIntent());
		this.source = null;
	}
}
