/*
 * Intent service that runs one ARP table check per intent while StateManager reports wifi
 * protection on, and logs any failure as a warning instead of propagating it.
 */
package com.zenrivio.wifiprotection;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.wsstorage.StateManager;

import java.io.FileNotFoundException;

/**
 * Service that checks the connected wifi network for ARP spoofing while
 * wifi protection is on.
 * 
 */
public class MonitorNetwork extends IntentService {
	/**
	 * Static, so one monitor and its cached table serve every intent.
	 */
	private static ARPTableMonitor arpMonitor = null;
	/**
	 * Logging filter
	 */
	private static final String TAG = "MonitorNetwork";
	
	public MonitorNetwork() {
		super("MonitorNetwork");
		DebugLog.debug(TAG, "Start monitor network");
	}
		
	@Override
	protected synchronized void onHandleIntent(Intent intent) {
		if(StateManager.getInstance(getApplicationContext()).isWifiProtectionOn()){
			if(DebugLog.isLoggable(TAG, Log.DEBUG)) {
				DebugLog.debug(TAG, "onHandleIntent [" + intent.toString() + "]");
			}
			// Check the network for ARP spoofing
			try {
				// Created lazily on the first intent handled with protection on.
				if(arpMonitor == null){
					arpMonitor = new ARPTableMonitor();		
				}
				arpMonitor.checkArpTable(getApplicationContext());
			} catch (FileNotFoundException ffe) {
				if(DebugLog.isLoggable(TAG, Log.WARN)) {
					DebugLog.warn(TAG, "Caught FileNotFoundException [" + ffe.toString() + "]");
				}
			} catch (Exception e) {
				if(DebugLog.isLoggable(TAG, Log.WARN)) {
					DebugLog.warn(TAG, "Caught exception [" + e.toString() + "]");
				}
			}
		}
	}
}
