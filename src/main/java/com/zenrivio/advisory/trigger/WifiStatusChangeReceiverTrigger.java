/*
 * Shows one advice notification after Wi-Fi connects. A network-state broadcast sets a static
 * connected flag. A later broadcast of another action, arriving while the Wi-Fi network is
 * connected and the flag is set, clears the flag and runs showWifiAdvice. That method takes unread
 * advices with the stored-id ones first, keeps the leading run of equal priority whose packages
 * are recent and whose popup is allowed, and notifies for the smallest recent index. It then
 * records that advice and removes it from the database.
 */
package com.zenrivio.advisory.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.AdviceManager;
import com.zenrivio.advisory.advice.Triggers;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.ui.AdviceNotification;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.monitor.RunningAppMonitor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WifiStatusChangeReceiverTrigger extends BroadcastReceiver {

	/**
	 * Static, so the value carries across receiver instances; it marks a connection that has been
	 * seen but not yet acted on.
	 */
	private static boolean wifiConnected=false;
	/**
	 * Set on each onReceive and read by sortAdvices and WifiAdviceComparator.
	 */
	Context context;
	
	private ArrayList<Advice> sortAdvices(ArrayList<Advice> advices)
	{
		if(!advices.isEmpty()){
			// Walks backwards so that removing index i does not shift any element not yet visited.
			int i = advices.size()-1;
			ArrayList<Advice> sortArrayList = new ArrayList<Advice>();
			List<Integer> appIdsList = AppIdStore.getInstance(context).getAppIds();
			ArrayList<Advice> hiddenList = null;
			if(appIdsList != null){
				hiddenList = new ArrayList<Advice>();
				for(;i>=0;i--){
					Advice advice = advices.get(i);
					
					for(Integer appId: appIdsList){
						// An advice whose id is in AppIdStore is given isRead 2 and moved out.
						// Inserting at index 0 while walking backwards keeps the advices in their
						// original order.
						if(appId.intValue() == advice.getId()){
							advice.setIsRead(2);
							hiddenList.add(0,advice);
							advices.remove(i);
							break;
						}
					}
				}
			}
		
			int size = advices.size();
			for(int j =0;j< size; j++){
				Advice advice = advices.get(j);
				// Of the remaining advices, only those with isRead 0 are kept; the others are left
				// out of the result.
				if(advice.getIsRead() == 0){
					sortArrayList.add(advice);
				}
			}
		
			//sort both lists with the comparator; the hidden advices come first
			WifiAdviceComparator adviceComparator=new WifiAdviceComparator(this);
			// With an id list, the result is the sorted stored-id advices followed by the sorted
			// rest; without one, it is just the sorted rest. An empty input is returned as it is.
			if(hiddenList !=null){
				Collections.sort(hiddenList, adviceComparator);
				Collections.sort(sortArrayList, adviceComparator);
				hiddenList.addAll(sortArrayList);
				advices = hiddenList;
			}else{
				Collections.sort(sortArrayList, adviceComparator);
				advices = sortArrayList;
			}
		}
		return advices;
	}

	private List<Advice> getUnreadAdvices(Context context)
	{
		ArrayList<Advice> advices = AdviceDatabase.getInstance(context).getAdvices(0);
		return sortAdvices(advices);
	}
	
	private void showAdvice(Context context,Advice advice){
		AdviceManager advMgr = AdviceManager.getInstance(context);
		String packageName= advice.getPackageName();
		AppIdStore appIdStore = AppIdStore.getInstance(context);
		PreferenceStorage.getInstance(context).setStarAdviceIdNotification(false);
		appIdStore.addAppId(packageName, advice.getId());
		// Order of steps: the id is stored in AppIdStore, the badge is set from the store's new
		// count, the notification is recorded, and the advice is deleted from the database.
		Utility.updateBadge(context, appIdStore.getAppIdCount());
		advMgr.recordAppNotification(advice.getPackageName());
		AdviceDatabase.getInstance(context).removeAdvice(advice.getId());
	}
	private final int minPriority =0;
	private final int maxPriority = 3;
	
	private List<String> getWifiPackages(Context context){
		ArrayList<String> packages = null;
		
		try 
		{
			RunningAppMonitor appMonitor = RunningAppMonitor.getInstance(context.getApplicationContext());
			packages = appMonitor.getRecentPackages();
		} 
		catch (Exception e) 
		{
			// On failure the stack trace is printed and null is returned, which makes
			// showWifiAdvice stop.
			e.printStackTrace();
		}
		return packages;
	}
	private boolean isPopupAllowed(Context context,Advice advice){
		// Only an advice whose first trigger is Wi-Fi connect, and whose package reports
		// PopupError.None, may be shown.
		if(advice.getTriggers().size() !=0 && advice.getTriggers().get(0).getType().equals(Triggers.TRIGGER_TYPE_WIFI_CONNECT))
		{
			String packageName = advice.getPackageName();
			
			AdviceManager advMgr = AdviceManager.getInstance(context) ;
			AdviceManager.PopupError popupError = advMgr.getPopupError(packageName);
			
			if(popupError == AdviceManager.PopupError.None)
				return true;
		}
		return false;
	}
	private void showWifiAdvice(Context context)
	{
		List<Advice> advices = getUnreadAdvices(context);
		List<String> packages =getWifiPackages(context);
		if(packages == null ||advices==null || advices.size() <=0)
			return;
		
		SortedMap <Integer, Advice> sortedAdvices = new TreeMap<Integer, Advice>();
		// Overwritten by the first matching advice before it is ever compared.
		int currentPriority = 15;
		boolean first = true;
	
		// Each part of the list is sorted by priority, so the first match sets the priority and
		// the loop stops at the first later match that differs. Example: matches with priorities
		// 3, 3, 2 keep the two 3s.
		for(int i=0;i<advices.size();i++)
		{
			Advice advice = advices.get(i);
			if(packages.contains(advice.getPackageName()) && isPopupAllowed(context,advice))
			{
				if(first==true)
				{
					currentPriority = advice.getPriority();
					// Keys are positions in the recent list, so two advices for the same package
					// share a key and the later one replaces the earlier.
					sortedAdvices.put(packages.indexOf(advice.getPackageName()),advice);
					first =false;
				}
				else
				{
					if(currentPriority == advice.getPriority())
						sortedAdvices.put(packages.indexOf(advice.getPackageName()),advice);
					else
						break;
				}
			}
		}
		if(sortedAdvices.size()==0)
			return;
		// The TreeMap's first key is the smallest index. For example, keys 4 and 1 pick the advice
		// at index 1.
		int index=sortedAdvices.firstKey();
		Advice advice = sortedAdvices.get(index);
		Log.e("AdviceNotification","..."+advice.getPackageName());
		AdviceNotification.showAdviceNotification(context,advice, false);
		showAdvice(context,advice);
	}
	
	public WifiStatusChangeReceiverTrigger() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
		{
			NetworkInfo info= intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if(info.getState().equals(NetworkInfo.State.DISCONNECTED))
			{
				Log.e("AdviceNotification","DISCONNECTED");
				wifiConnected =false;
			}
			else if(info.getState().equals(NetworkInfo.State.CONNECTED))
			{
				wifiConnected =  true;
			}
		}
		else{
			ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State state =conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			// Clearing the flag before showing means each CONNECTED broadcast leads to at most one
			// notification.
			if(state!= null && NetworkInfo.State.CONNECTED == state && wifiConnected)
			{
				wifiConnected =false;
				showWifiAdvice(context);
			}
		}
	}

}
