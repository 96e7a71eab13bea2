/*
 * Detects ARP spoofing by reading the kernel ARP table and remembering the first hardware address
 * seen for each IP. checkArpTable caches new IP-to-MAC pairs in a static, size-capped map and
 * treats a different MAC for a cached IP as a collision. Only a collision on the DHCP gateway IP
 * triggers action: a toast posted through TaskRunner, three addresses recorded with StateManager,
 * and removal of the current network.
 */
package com.zenrivio.wifiprotection;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.TaskRunner;
import com.zenrivio.wsstorage.StateManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;

public class ARPTableMonitor 
{
	/**
	 * Static, so cached pairs outlive any one instance or call; ArpCache drops the oldest insert
	 * beyond 100 entries.
	 */
	private static LinkedHashMap<String, String> arpTable = new ArpCache();
	static Context appContext = null;
	private String gatewayIp = null;
	private WifiManager wifiManager = null;
	/**
	 * Network id the cache was filled under; -1 until the first check.
	 */
	private static int arpNetworkId = -1;
	
	  
	public ARPTableMonitor() 
	{
		clearArpTable();
	    DebugLog.debug("ARPTableMonitor","created Map and ARP table");
	}

	  private String intToIpAddress(int i) 
	  {
		  return ( i & 0xFF)+ "." + ((i >>>=8) & 0xFF) + "."
		   + ((i >>>=8) & 0xFF) + "." +  ((i >>>=8) & 0xFF);	  
	  }

	  public void clearArpTable() 
	  {
	    arpTable.clear();
	  }

	 public void checkArpTable(Context context) throws IOException 
	 {	    
		    appContext  = context;
		    boolean emptyTable = true;
		    wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		    if(wifiManager != null){
		    	gatewayIp = intToIpAddress(wifiManager.getDhcpInfo().gateway);
		    	int networkId = wifiManager.getConnectionInfo().getNetworkId();
		    	// A new network empties the cache, so its gateway is not compared against MACs
		    	// seen on the previous network.
		    	if (networkId != arpNetworkId) {
		    		clearArpTable();
		    		arpNetworkId = networkId;
		    	}
				    
			    // The path can be overridden through the wifiprotection.arp_table system property;
			    // a missing file throws here, before the try block.
			    BufferedReader br = new BufferedReader(new FileReader(new File(
						System.getProperty("wifiprotection.arp_table", "/proc/net/arp"))));
			    String line;
			    try {
		    
			    while ((line = br.readLine()) != null)
			    {
		    		if (line.startsWith("IP"))
		    		{
		    			while ((line = br.readLine()) != null) 
		    			{			    				 
		    				// Rows are space-padded columns; index 0 holds the IP and index 3 the
		    				// hardware address.
		    				String[] resultStrings = line.split("[ ]+");
		    				String ipAddr = resultStrings[0];
		    				String macAddr = resultStrings[3];			    				
		    				if(DebugLog.isLoggable("ARPTableMonitor", Log.DEBUG)) {
		    					DebugLog.debug("ARPTableMonitor", "IP: " + resultStrings[0] + " MAC: " + resultStrings[3]);
		    				}
		    				if(macAddr.equalsIgnoreCase("00:00:00:00:00:00") || macAddr.equalsIgnoreCase("FF:FF:FF:FF:FF:FF")){
		    					continue;
		    				}
		    				else {
		    					// Only the first MAC seen for an IP is stored; a later, different
		    					// one is reported but never replaces it.
		    					if (arpTable.containsKey(ipAddr))
			    				{
			    					if (!macAddr.equalsIgnoreCase(arpTable.get(ipAddr)))
			    					{
			    						if(DebugLog.isLoggable("ARPTableMonitor", Log.DEBUG)) {
			    							DebugLog.debug("ARPTableMonitor","Found collision! IP:" + ipAddr + " has MAC: " + macAddr + " and " 
			    									+ arpTable.get(ipAddr));
			    						}
			    						// Only act when the collision is on the gateway of the connected wifi network
			    						if(ipAddr.equalsIgnoreCase(gatewayIp)){
			    							DebugLog.error("ARPTableMonitor","ARP spoofing detected in connected network, disconnecting..");		    							
			    							TaskRunner.post(new ArpSpoofNotifier(this));
			    							// Records the new MAC, the cached MAC and the current
			    							// BSSID, in that order.
			    							StateManager.getInstance(appContext.getApplicationContext()).addAccessPointToList(macAddr, true);			    							
			    							StateManager.getInstance(appContext.getApplicationContext()).addAccessPointToList(arpTable.get(ipAddr), true);
			    							StateManager.getInstance(appContext.getApplicationContext()).addAccessPointToList(wifiManager.getConnectionInfo().getBSSID(), true);
			    							//Disconnect from the affected access point
			    							wifiManager.removeNetwork(wifiManager.getConnectionInfo().getNetworkId());				    							
			    						}			    						
			    					}
			    				} 
		    					else {
		    						arpTable.put(ipAddr, macAddr);
		    					}
		    				}
		    			}
		    			br.close();
		    			// Every row after the header has been read, so parsing ends here.
		    			return;
		    		}
		    		// Any line read before the header means the file is not blank
		    		emptyTable = false;
			    }
			    if(emptyTable){
			    	DebugLog.error("ARPTableMonitor","ARP table is blank");
			    }
			    } finally {
			    br.close();
			    }
		    }
	    }
}
