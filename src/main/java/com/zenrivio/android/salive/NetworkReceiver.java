/*
 * Reacts to network-change broadcasts by running the manager's update check once enough time has
 * passed since the last one. It reads the last check time from the "lasttime" preference that
 * AlarmReceiver also writes, so both receivers share one throttle. The wait comes from the SDK
 * configuration when one can be read, and from the manager's default otherwise. A check runs only
 * if the broadcast does not report lost connectivity. Each check run here writes the new time back
 * to memory and preferences.
 */
package com.zenrivio.android.salive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

/**
 * Checks network connectivity status
 *
 */
class NetworkReceiver extends BroadcastReceiver {
    final UpdateManager manager;
    
    NetworkReceiver(UpdateManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = SDKClient.appContext.getSharedPreferences("sa_daytsk_prefs", Context.MODE_PRIVATE);
        // The stored value wins over the manager's in-memory time. A missing key gives 0, so the
        // elapsed time is the whole clock value and the first broadcast passes the interval test.
        manager.lastUpdateTime = pref.getLong("lasttime", 0);
        
        long time_interval = System.currentTimeMillis() - manager.lastUpdateTime;
        long updateInterval = manager.defaultUpdateInterval;
        
        try {
            SDKConfiguration configInfo = null; 
            if (SDKClient.configuration != null) { 
                configInfo = SDKClient.configuration.get();
            } 
            // Any failure reading the configuration keeps defaultUpdateInterval.
            updateInterval = configInfo.updateInterval;
        } catch (Exception e) {
            Logger.warn("Using default update interval.", e);
        }

        if (DebugLog.isLoggable("UpdateManager", Log.DEBUG)) {
            DebugLog.debug("UPDATE_MANAGER_TAG", "Checking Time Interval Values on :" + 
                    "Network Action = "+ intent.getAction()+": Past Time = " +
                    time_interval + ":Update Interval Time = "+ updateInterval);
        }

        final Bundle extras = intent.getExtras();
        // True only when the extras explicitly report no connectivity, so a broadcast with no
        // extras or without that key counts as connected and may trigger an update.
        boolean connectivity = extras != null
                && extras.containsKey(ConnectivityManager.EXTRA_NO_CONNECTIVITY)
                && extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);

        if (!connectivity) {
            // Strictly greater, in milliseconds: with an interval of 3600000, an elapsed 3600000
            // waits and 3600001 runs.
            if (time_interval > updateInterval) {
                Logger.info("Running update on network state change");
                if (DebugLog.isLoggable("UpdateManager", Log.DEBUG)) {
                    DebugLog.debug("UPDATE_MANAGER_TAG", "Running update on network state change:" + 
                            "Network Action = "+ intent.getAction());
                }
                manager.checkForUpdates();
                manager.lastUpdateTime=System.currentTimeMillis();
                pref.edit().putLong("lasttime", manager.lastUpdateTime).commit();
            }
        }
    }
}
