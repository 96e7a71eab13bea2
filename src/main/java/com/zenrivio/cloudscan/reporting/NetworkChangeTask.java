/*
 * Timer task that carries out one debounced network check. It reads the stored broadcast's
 * no-connectivity extra for logging, then asks CloudSynchronizer, ActionReportManager and
 * ReportPolicy to react to the change.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.util.TimerTask;

class NetworkChangeTask extends TimerTask {
    final NetworkChangeScheduler debouncer;
    final Intent intent;
    
    NetworkChangeTask(NetworkChangeScheduler debouncer, Intent intent){
        this.debouncer = debouncer;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        // Cleared first, so a broadcast that arrives while the calls below run schedules a new
        // check instead of being dropped.
        debouncer.pending = false;
        Boolean networkDown = intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                false);
        // Used only in the debug message; the calls below re-check state themselves.
        Boolean networkUp = !networkDown;
        if (DebugLog.isLoggable("CloudScanReceiver", Log.DEBUG)) {
            DebugLog.debug("CloudScanReceiver", "Network state changed to " + networkUp);
        }
        
        // Uses the receiver's context, reached through the scheduler.
        CloudSynchronizer theSyncer = CloudSynchronizer.getInstance(debouncer.receiver.context);
        theSyncer.syncIfNetworkReady();
        ActionReportManager.getInstance(debouncer.receiver.context).onNetworkChanged();
        ReportPolicy.getInstance(debouncer.receiver.context).onNetworkChanged();
    }
}
