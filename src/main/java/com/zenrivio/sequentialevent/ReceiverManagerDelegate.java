/*
 * Looks up the component named "mfe.sequential-receiver" in the Framework and forwards broadcasts
 * to it. When the lookup finds nothing, each call only logs a warning.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;

/**
 * Convenience delegate to the {@link SequentialReceiverManagerImpl}.
 */
public class ReceiverManagerDelegate implements BroadcastDelegate
{
    private final BroadcastDelegate manager;
    public ReceiverManagerDelegate(final Context context){
    	// Resolved once per delegate. SequentialReceiverManagerImpl reports this same name from
    	// getName2().
    	manager =  (BroadcastDelegate) Framework.getInstance(context).findComponent("mfe.sequential-receiver");
    	if(manager==null){
    		DebugLog.warn("SequentialReceiverManagerDelegate", "Implementation not found.");
    	}
    }

	@Override
	public void dispatchBroadcast(BroadcastReceiver recevier, Intent intent) {
		if(manager!=null){
			manager.dispatchBroadcast(recevier, intent);
		}else{
			DebugLog.warn("SequentialReceiverManagerDelegate", "dispatchBroadcast() do nothing.");
		}
	}
}
