/*
 * Receiver that start() registers for time and time-zone changes; each broadcast makes the manager
 * recompute its next send and reschedule.
 */
package com.zenrivio.instrumentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeChangeReceiver extends BroadcastReceiver {

    final InstrumentationManager manager;
    
    TimeChangeReceiver(InstrumentationManager mgr) {
        super();
        manager = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.reschedule();        
    }

}
