/*
 * Subscriber that builds a fresh receiver by reflection for each delivery. Creation failures are
 * logged and return null, which the dispatch task skips. Equality and hashing use only the
 * receiver class and ignore the filter.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.zenrivio.debug.DebugLog;

final class StaticSubscriber extends Subscriber {
	private Class<? extends BroadcastReceiver> receiverClass;
	public StaticSubscriber(Class<? extends BroadcastReceiver> rcvr, IntentFilter filter){
		super(filter);
		receiverClass = rcvr;
	}

	@Override
	public BroadcastReceiver createReceiver(){
		BroadcastReceiver result=null;
		try{
			result = receiverClass.newInstance();
		}catch(Exception e){
			DebugLog.warnWithThrowable("StaticBroadcastSubscriber", "getReceiver()", e);
		}
		return result;
	}
	
	@Override
	public boolean equals(Object o) {
		return (this==o)||(
			o!=null&&(o instanceof StaticSubscriber)&&receiverClass==((StaticSubscriber)o).receiverClass);
	}

	@Override
	public int hashCode() {
		return receiverClass.hashCode();
	}
}
