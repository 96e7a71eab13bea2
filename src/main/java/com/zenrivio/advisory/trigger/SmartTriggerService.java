/*
 * Android service that owns the triggers. onCreate builds a battery trigger and a GPS trigger on
 * the application context and starts each one; onDestroy stops them in the same order. Clients
 * bound through LocalBinder call dispatchTrigger to hand over a new advice. Only the GPS-on type
 * is routed, and it goes to every GpsTrigger in the list.
 */
package com.zenrivio.advisory.trigger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Triggers;
import com.zenrivio.debug.DebugLog;

import java.util.Iterator;
import java.util.LinkedList;

public class SmartTriggerService extends Service{

	private static String TAG="SmartTriggerService";
	
	/**
	 * Filled in onCreate; dispatchTrigger and onDestroy both rely on onCreate having run first.
	 */
	LinkedList<BaseTrigger> triggers;
	
	LocalBinder binder=new LocalBinder(this);
	
	//push the new advice obj to trigger to register
	public void dispatchTrigger(Advice advice,String type){
		if(advice!=null&&type!=null){
			if(type.equals(Triggers.TRIGGER_TYPE_GPS_ON)){
				Iterator<BaseTrigger> it=triggers.iterator();
				while(it.hasNext()){
					BaseTrigger trigger=it.next();
					// Matches the class exactly, so a subclass of GpsTrigger would receive no
					// advices.
					if(trigger.getClass().equals(GpsTrigger.class)){
						((GpsTrigger)trigger).registerAdvice(advice);
					}
				}
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		DebugLog.debug(TAG, "onCreate");
		
		triggers=new LinkedList<BaseTrigger>();
		BatteryTrigger batteryTrigger=new BatteryTrigger(this.getApplicationContext());
		triggers.add(batteryTrigger);
		GpsTrigger gpsTrigger=new GpsTrigger(this.getApplicationContext());
		triggers.add(gpsTrigger);
		
		Iterator<BaseTrigger> it=triggers.iterator();
		while(it.hasNext()){
			BaseTrigger trigger=it.next();
			trigger.start();
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		DebugLog.debug(TAG, "onDestroy");
		
		Iterator<BaseTrigger> it=triggers.iterator();
		while(it.hasNext()){
			BaseTrigger trigger=it.next();
			trigger.stop();
		}
		
	}


}
