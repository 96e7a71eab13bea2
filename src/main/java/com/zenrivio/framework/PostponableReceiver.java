/*
 * Base broadcast receiver whose subclasses only see broadcasts after Framework is initialized.
 * onReceive first offers the intent to EventPostponer and returns at once if it was postponed.
 * When the broadcast comes back from EventPostponer, it unwraps the original intent before calling
 * handleReceive.
 */
package com.zenrivio.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.debug.LeakTracer;

public abstract class PostponableReceiver extends BroadcastReceiver {
    
    public PostponableReceiver() {
        LeakTracer.track(this, "PostponalbeReceiver");
    }
    
    protected abstract void handleReceive(Context context, Intent intent);

    /**
     * Final so subclasses cannot skip the postponement check; they override handleReceive instead.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (EventPostponer.postponeBroadcast(context, this, intent)) return;
        
        try {
            // If unwrapping fails, the exception is logged and handleReceive gets the intent as
            // received.
            if (EventPostponer.hasPostponedIntent(intent)) {
                intent = EventPostponer.getPostponedIntent(intent);
                if (DebugLog.isLoggable("PostponalbeReceiver", Log.DEBUG)) {
                    DebugLog.debug("PostponalbeReceiver", "Received postponed intent: " + intent);
                }
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable("PostponalbeReceiver", "onReceive()", e);
        }
        
        handleReceive(context, intent);
    }
}
