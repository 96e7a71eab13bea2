/*
 * Registry and dispatcher for sequential receivers. Declarations from inflated
 * ReceiverDeclarationSource children become StaticSubscriber entries, grouped by port class name
 * in priority-sorted collections. dispatchBroadcast() routes a broadcast through
 * SequentialBroadcastService. The service calls back onBroadcast(), which queues a
 * BroadcastDispatchTask on the background executor. The constructor registers this instance as the
 * service's observer, so it must exist before broadcasts arrive, or the service finishes them
 * undelivered.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.executor.CountedCollection;
import com.zenrivio.executor.SortedCollection;
import com.zenrivio.framework.EmptyDelegable;
import com.zenrivio.framework.Framework;
import com.zenrivio.inflater.InflateGroup;
import com.zenrivio.inflater.Inflatable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Provides the implementation of sequential broadcast dispatcher. Broadcasts
 * will be dispatched one by one according to the priority in the descending
 * order.
 */
public class SequentialReceiverManagerImpl extends EmptyDelegable implements InflateGroup<Inflatable>,DispatchObserver, BroadcastDelegate
{
	/**
	 * Keys are port class names, from registerReceiver and from
	 * DispatchedBroadcast.getClassName(). Access is guarded by locking on the map itself.
	 */
	private final Map<String,CountedCollection<Subscriber>> subscribersByAction = new HashMap<String, CountedCollection<Subscriber>>();
	final Context appContext;
	private final ExecutorService executor = BackgroundExecutor.newPriorityThreadPool(1, "SequentialReceiverManagerImpl");

	public SequentialReceiverManagerImpl(final Context context){
		appContext = context.getApplicationContext();
		SequentialBroadcastService.setObserver(this);
	}
	final Collection<Subscriber> getSubscribers(String action){
		// Called from BroadcastDispatchTask.run on the executor, so this wait delays delivery but
		// not the caller of dispatchBroadcast().
		Framework.getInstance(appContext).waitUntilInitialized();
	    synchronized (subscribersByAction) {
			CountedCollection<Subscriber> list = subscribersByAction.get(action);
			if(list!=null){
				return list.asCollection();
			}
		}
		// An unknown port yields an empty collection, so the task delivers to no one and finishes
		// the broadcast right away.
		return Collections.emptyList();
	}

	private final void addSubscriber(String action, Subscriber subscriber){
	    synchronized (subscribersByAction) {
			CountedCollection<Subscriber> list = subscribersByAction.get(action);
			if(list==null){
				list=new SortedCollection<Subscriber>(new PriorityComparator());
				subscribersByAction.put(action, list);
				// The port receiver component is enabled only when its first subscriber is added.
				enablePortReceiver(action,true);
			}
			list.add(subscriber);
		}
	}

	/**
	 * DONT_KILL_APP keeps the running process alive across the change. Any exception is logged and
	 * ignored.
	 */
	private final void enablePortReceiver(String className,boolean enable){
		try{
			appContext.getPackageManager().
				setComponentEnabledSetting(new ComponentName(appContext,className),
						enable?PackageManager.COMPONENT_ENABLED_STATE_ENABLED:PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
		}catch(Exception e){
			if(DebugLog.isLoggable("SequentialReceiverManagerImpl", Log.WARN)){
				DebugLog.warnWithThrowable("SequentialReceiverManagerImpl", "enablePortReceiver("+className+", "+enable+")", e);
			}
		}
	}

	/**
	 * Constructor used when inflated from XML; the attributes are ignored.
	 */
	public SequentialReceiverManagerImpl(final Context context,AttributeSet attrs){
		this(context);
	}

	@Override
	public String getName2() {
		// The name that ReceiverManagerDelegate looks up.
		return "mfe.sequential-receiver";
	}


	@Override
	public void finish() {
	}



	@Override
	public void dispatchBroadcast(BroadcastReceiver receiver, Intent intent) {
		SequentialBroadcastService.dispatchBroadcast(appContext,receiver,intent);
		
	}



	@Override
	public void onBroadcast(DispatchedBroadcast dispatch) {
		// Each broadcast gets its own task. Its wake lock is taken here, on the calling thread,
		// before the task waits in the queue.
		executor.submit(new BroadcastDispatchTask(this, appContext, dispatch));
	}

	/**
	 * StaticSubscriber equality compares only the receiver class, so two filters for one receiver
	 * under one port form equal entries.
	 */
	public void registerReceiver(Class<? extends BroadcastReceiver> receiverClass, IntentFilter filter,Class<? extends BroadcastReceiver> portClass){
		addSubscriber(portClass.getName(),new StaticSubscriber(receiverClass, filter));
	}

	@Override
	public void addItem2(Inflatable item) {
		if(item instanceof ReceiverDeclarationSource){
			// Each declaration is registered under its own port, so one source can fill several
			// ports.
			for(ReceiverDeclaration p : ((ReceiverDeclarationSource)item).getReceiverDeclarations()){
				registerReceiver(p.receiverClass,p.filter,p.portClass);
			}
		}else{
			if(DebugLog.isLoggable("SequentialReceiverManagerImpl", Log.WARN)){
				DebugLog.warn("SequentialReceiverManagerImpl", "addItem() doens't support "+item.getClass());
			}
		}
	}

}
