/*
 * Runnable that shows a long toast warning of ARP spoofing, using the context stored statically by
 * the latest checkArpTable call.
 */
package com.zenrivio.wifiprotection;

import android.widget.Toast;

import com.zenrivio.app.ToastMaker;
import com.zenrivio.framework.StringIds;

class ArpSpoofNotifier implements Runnable {
	final ARPTableMonitor monitor;
	
	ArpSpoofNotifier(ARPTableMonitor arpTableMonitor) {
		monitor = arpTableMonitor;
	}
	@Override
	public void run() {		
		Toast msg = ToastMaker.makeToastFromResource(ARPTableMonitor.appContext, StringIds.wifi_toast_arp_spoof_detected, Toast.LENGTH_LONG);  
		msg.show();
	}
}
