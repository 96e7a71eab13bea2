/*
 * Debounces network-change broadcasts. The first intent schedules a NetworkChangeTask three
 * seconds later and sets pending. Further intents are dropped until that task clears the flag.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Intent;

import com.zenrivio.debug.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

class NetworkChangeScheduler {
   final CloudScanReceiver receiver;
   /**
    * Volatile because NetworkChangeTask clears it on the Timer thread without taking this monitor.
    */
   volatile boolean pending;
   private Timer timer;
   private TimerTask pendingTask;

   NetworkChangeScheduler(CloudScanReceiver receiver) {
        this.receiver = receiver;
        pending = false;
   }

   final synchronized void scheduleNetworkCheck(Intent intent) {
       // Example: intents at 0 s, 1 s and 2 s yield one task, run at 3 s, carrying the 0 s intent.
       if (pending) {
           DebugLog.debug("CloudScanReceiver", "Ignore the network state change.");
           return;
       }
       
       if(timer == null) {
           // Created lazily and reused, so every check runs on the same Timer background thread.
           timer = new Timer();
       }

       // a TimerTask can only be scheduled once, so use a fresh one each time
       pendingTask = new NetworkChangeTask(this, intent);

       pending = true;
       timer.schedule(pendingTask, 3000L);
   }
}
