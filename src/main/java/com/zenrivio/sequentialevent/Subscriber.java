/*
 * Base for dispatch targets. It holds an optional intent filter, whose priority orders subscribers
 * and whose match decides delivery. A null filter gives priority 0 and matches every intent.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

abstract class Subscriber {
	private final IntentFilter filter;
	public Subscriber(IntentFilter fil){
		filter=fil;
	}
	
	public int getPriority(){
		return (filter!=null)?filter.getPriority():0;
	}

	public boolean matches(Intent intent,String resolvedType){
		return (filter==null)
			|| (filter.match(intent.getAction(), resolvedType, intent.getScheme(), intent.getData(), intent.getCategories(), "SequentialBroadcastSubscriber")>=0);
	}

	public abstract BroadcastReceiver createReceiver();
}
