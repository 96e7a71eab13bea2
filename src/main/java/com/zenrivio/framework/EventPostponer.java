/*
 * Holds back broadcasts that arrive before Framework finishes initializing and redelivers them
 * afterwards. A PostponableReceiver calls postponeBroadcast, and if the framework is not ready,
 * the original intent and the receiver's component are packed into a service intent and queued
 * here. onHandleIntent blocks on waitUntilInitialized, then broadcasts the packed intent to that
 * receiver, which unwraps it with getPostponedIntent. Framework.initialize calls launch once the
 * initialized state is set.
 */
package com.zenrivio.framework;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

/**
 * service which is dispatching postponed event which received before initialization
 *
 */
public final class EventPostponer extends IntentService {
    public EventPostponer() {
        super("EventPostponer");
        // Redelivery asks the system to restart the service with the same intent if the process
        // dies before onHandleIntent returns, so a queued broadcast is not lost.
        setIntentRedelivery(true);
    }
    
    /**
     * Called by Framework.initialize after the state reaches initialized.
     */
    static final void launch(Context context) {
        Intent intent = new Intent(context, EventPostponer.class);
        context.startService(intent);
    }
    
    /**
     * Returns true only when the intent was handed to the service. If the framework is already
     * initialized or startService throws, it returns false and the caller handles the broadcast
     * itself.
     */
    static final boolean postponeBroadcast(Context context, BroadcastReceiver receiver, Intent intent) {
        if (!Framework.getInstance(context).isInitialized()) {
            // postpone broadcasting
            try {
                Intent share = new Intent(context, EventPostponer.class);
                share.putExtra("mfe.postpone.comp", new ComponentName(context, receiver.getClass()));
                share.putExtra("mfe.postpone.intent", intent);
                context.startService(share);
            
                return true;
            } catch (Exception e) {
                if (DebugLog.isLoggable("EventPostponer", Log.WARN)) {
                    DebugLog.warnWithThrowable("EventPostponer", "postponeBroadcast(" + receiver + ", " + intent + ")", e);
                }
            }
        }
        
        return false;
    }
    
    static final boolean hasPostponedIntent(Intent intent) {
        return intent.hasExtra("mfe.postpone.intent");
    }
    
    static final Intent getPostponedIntent(Intent intent) {
        return (Intent) intent.getParcelableExtra("mfe.postpone.intent");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Framework inst = Framework.getInstance(this);
        // IntentService runs this on one worker thread, so blocking here also holds back every
        // later queued intent, and they are then handled one at a time in arrival order.
        inst.waitUntilInitialized();
        
        if (DebugLog.isLoggable("EventPostponer", Log.DEBUG)) {
            DebugLog.debug("EventPostponer", "Dispatching " + intent);
        }
        
        try {
            // The wrapper is sent as an explicit broadcast to the stored receiver class, and the
            // original intent travels inside it as an extra.
            if (intent.hasExtra("mfe.postpone.comp")) {
                ComponentName cn = (ComponentName) intent.getParcelableExtra("mfe.postpone.comp");
                intent.setComponent(cn);
                sendBroadcast(intent);
            } else {
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable("EventPostponer", "onHandleIntent()", e);
        }
    }
}
