/*
 * Delivers one DispatchedBroadcast to the subscribers registered under its port class name, in the
 * order the subscriber collection iterates, on the manager's executor. run() fetches that
 * collection on first use, then deliverToNext() creates a receiver for each subscriber whose
 * filter matches, and finally calls finish() on the broadcast. A partial wake lock with a
 * 10-second timeout is taken at construction and again in each run. compareTo ranks an
 * earlier-created task before a later one.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class BroadcastDispatchTask implements IntentSource,Comparable, Runnable {
	private final DispatchedBroadcast dispatch;
	private final String resolvedType;
	private final long startTime;
	private final WakeLock wakeLock;
	final SequentialReceiverManagerImpl manager;
	private Iterator<Subscriber> receiverIterator;
	private Set<Subscriber> deliveredSubscribers;
	private BroadcastReceiver currentReceiver;
	private boolean completed;
	private boolean aborted;

	public BroadcastDispatchTask(final SequentialReceiverManagerImpl impl, final Context context,final DispatchedBroadcast d){
		manager = impl;
		startTime = SystemClock.elapsedRealtime();
		deliveredSubscribers = new HashSet<Subscriber>();
		wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SequentialReceiverManagerImpl");
		// Not reference counted, so the acquire in run() renews the lock taken here, and the
		// single release() in run() drops it.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire(10*1000L);
		dispatch = d;
		resolvedType=dispatch.getIntent().resolveType(context);
	}

	public int compareStartTime(BroadcastDispatchTask b){
		// A task started at 1000 ms against one started at 1250 ms gives -250, so the earlier task
		// ranks first.
		return (int)(startTime-b.startTime);
	}

	private final void deliverToNext(){
		// Ends when the iterator is exhausted or aborted is set; either way, control reaches
		// dispatch.finish().
		while(!aborted&&receiverIterator.hasNext()){
			Subscriber s = receiverIterator.next();
			if(!deliveredSubscribers.contains(s)){
				if(s.matches(dispatch.getIntent(),resolvedType)){
					BroadcastReceiver rcvr = s.createReceiver();
					if(rcvr!=null){
						try{
							if(rcvr instanceof SequentialBroadcastReceiver){
								synchronized (this) {
									currentReceiver = rcvr;
									completed = false;
									((SequentialBroadcastReceiver)rcvr).dispatch(manager.appContext,this);
									if(completed){
										// Delivery stays pending; the broadcast is not finished here
										return;
									}else{
										currentReceiver=null;
									}
								}
							}else{
								rcvr.onReceive(manager.appContext,dispatch.getIntent());
							}
						}catch(Exception e) {
							if(DebugLog.isLoggable("SequentialReceiverManagerImpl", Log.WARN)){
								DebugLog.warnWithThrowable("SequentialReceiverManagerImpl", rcvr.getClass()+".onReceive()", e);
							}
						}
					}
				}
			}
		}
		if(DebugLog.isLoggable("SequentialReceiverManagerImpl", Log.DEBUG)){
			DebugLog.debug("SequentialReceiverManagerImpl", "Broadcast ["+ dispatch.getIntent()+ "] took "+(SystemClock.elapsedRealtime()-startTime));
		}
		dispatch.finish();
	}

	@Override
	public Intent getIntent() {
		return dispatch.getIntent();
	}

	@Override
	public int compareTo(Object o) {
		return compareStartTime((BroadcastDispatchTask)o);
	}

	@Override
	public void run() {
		wakeLock.acquire(10*1000L);
		if(receiverIterator==null){
			// Fetched only once, so a later run() resumes the same iterator instead of restarting
			// the walk.
			receiverIterator = manager.getSubscribers(dispatch.getClassName()).iterator();
		}
		deliverToNext();
		wakeLock.release();
	}
}
