/*
 * Runs an update check on the manager each time the alarm broadcast arrives. It then stores the
 * check time in the manager and under "lasttime" in the "sa_daytsk_prefs" preferences, where
 * NetworkReceiver reads it to space out its own checks.
 */
package com.zenrivio.android.salive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.DebugLog;

/**
 * Broadcast receiver for Update Service
 *
 */
class AlarmReceiver extends BroadcastReceiver {
    final UpdateManager manager;
    
    AlarmReceiver(UpdateManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.debug("UPDATE_MANAGER_TAG", "Checking update from Alaram Manager Call");
        manager.checkForUpdates();       
        manager.lastUpdateTime=System.currentTimeMillis();
        SDKClient.appContext.getSharedPreferences("sa_daytsk_prefs", Context.MODE_PRIVATE).
        edit().putLong("lasttime", manager.lastUpdateTime).commit();        
    }
}
