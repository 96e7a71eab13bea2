/*
 * Record linking a receiver class and an optional intent filter to the port class whose name keys
 * its registration. A null filter matches every intent.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Describes a broadcast receiver.
 */
public final class ReceiverDeclaration {
	public Class<? extends BroadcastReceiver> portClass;
	public Class<? extends BroadcastReceiver> receiverClass;
	public IntentFilter filter;
	public ReceiverDeclaration(Class<? extends BroadcastReceiver> port, Class<? extends BroadcastReceiver> receiver, IntentFilter fltr){
		portClass=port;
		receiverClass=receiver;
		filter=fltr;
	}
}
