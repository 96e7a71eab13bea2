/*
 * Process-wide singleton built around a single battery reading. Its receiver passes the
 * battery-changed intent to onBatteryChanged, which copies the extras into a new BatteryInfo. It
 * then, under the lock, stores the reading, clears the pending flag, unregisters the receiver and
 * wakes every thread waiting on the lock. notifyReady and notifyStopped call each registered
 * listener in turn.
 */
package com.zenrivio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.CountedCollection;
import com.zenrivio.executor.SortedCollection;

import java.util.Collection;

public final class BatteryMonitor {
	private static volatile BatteryMonitor instance = null;
	private final CountedCollection<BatteryListener> listeners;
	private final Object lock;
	private final Context context;
	private final BroadcastReceiver receiver;
	private boolean pending;
	private BatteryInfo info;
	
	private BatteryMonitor(Context ctx) {
		this.listeners = new SortedCollection<BatteryListener>();
		this.lock = new Object();
		this.context = ctx.getApplicationContext();
		this.receiver = new BatteryReceiver(this);
	}
	
	/**
	 * Double-checked locking: the volatile read skips synchronization once created, and only the
	 * first caller's application context is kept.
	 */
	public static @NonNull BatteryMonitor getInstance(@NonNull Context ctx) {
		if (null == instance) {
			synchronized (BatteryMonitor.class) {
				if (null == instance) {
					instance = new BatteryMonitor(ctx);
				}
			}
		}
		
		return instance;
	}

	final void onBatteryChanged(@NonNull Intent intent) {
		if (DebugLog.isLoggable("BatteryManager", Log.DEBUG)) {
			DebugLog.debug("BatteryManager", "onBatteryChanged: " + intent);
		}
		
		BatteryInfo newInfo = new BatteryInfo();
		// Any nonzero plug type counts as plugged; a missing extra defaults to 0, which reads as
		// unplugged.
		newInfo.plugged = (0 != intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
		newInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		newInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		newInfo.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		newInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
		
		if (DebugLog.isLoggable("BatteryManager", Log.DEBUG)) {
			DebugLog.debug("BatteryManager", "onBatteryChanged: " + newInfo);
		}
		
		// Storing info and clearing pending happen under the monitor that waiters use, so a woken
		// waiter sees both.
		synchronized (lock) {
			info = newInfo;
			pending = false;
			
			// Unregistered after each reading, so one registration delivers one update.
			context.unregisterReceiver(receiver);
			lock.notifyAll();
		}
	}
	
	final void notifyReady() {
		Collection<BatteryListener> listeners = this.listeners.asCollection();
		for (BatteryListener l : listeners) {
			l.onReady();
		}
	}
	
	final void notifyStopped() {
		Collection<BatteryListener> listeners = this.listeners.asCollection();
		for (BatteryListener l : listeners) {
			l.onStopped();
		}
	}
}
