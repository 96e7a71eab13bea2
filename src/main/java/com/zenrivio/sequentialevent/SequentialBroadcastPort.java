package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is a stub, used by Android framework to dispatch broadcast.
 */
public class SequentialBroadcastPort extends BroadcastReceiver {

	/**
	 * Forwards every broadcast to the sequential manager instead of handling it here.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		new ReceiverManagerDelegate(context).dispatchBroadcast(this,intent);
	}

}
