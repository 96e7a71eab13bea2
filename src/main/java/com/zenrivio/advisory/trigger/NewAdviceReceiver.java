/*
 * Relays newly stored advice records to a SmartTriggerService that is already running. On each
 * broadcast it peeks for the bound service without starting it. If the service is found, it reads
 * the serialized advice from the extras and dispatches each of the advice's triggers, by type, to
 * the service.
 */
package com.zenrivio.advisory.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Triggers;
import com.zenrivio.debug.DebugLog;

public class NewAdviceReceiver extends  BroadcastReceiver{

	String tag="newAdviceReceiver";
	Context context;
	SmartTriggerService triggerService;
	
	
	/**
	 * Pass each trigger of a newly added advice record to SmartTriggerService
	 * @param intent
	 */
	private void handleNewRecord(Intent intent){
		
		if(intent.getAction().equals("com.zenrivio.advisory.application.PrivacyCompassDB.action.NewRecord")){
			
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				Advice advice=(Advice)bundle.getSerializable("advice");
				for(Triggers trigger:advice.getTriggers()){
					triggerService.dispatchTrigger(advice, trigger.getType());
					
				}
				
			}

		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		DebugLog.debug(tag, "newAdviceReceiver onReceive Intent  intent "+intent);
		this.context=context.getApplicationContext();
		if(intent!=null){
			
			Intent intentStart=new Intent(this.context,SmartTriggerService.class);
			// peekService never starts the service. It returns null unless the service is already
			// bound, and in that case the record is not relayed.
			IBinder binder=peekService(this.context,intentStart);
			if(binder!=null){
				// The cast holds because the service runs in this process and its onBind returns a
				// LocalBinder.
				triggerService=((LocalBinder) binder).getService();
				handleNewRecord(intent);
			}
			
		}
		
		
	}

}
