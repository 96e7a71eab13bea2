/*
 * Shows GPS-related advice once GPS becomes active. It keeps a list of advices whose first trigger
 * is GPS-on, at most one per package. The list is seeded from the database at construction and
 * extended through registerAdvice. When the listener reports GPS turning active, fireGpsTrigger
 * keys each registered advice by its package's position in the recent-app list, sorts them by
 * priority and then position, and offers them in that order to the popup controller.
 */
package com.zenrivio.advisory.trigger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.AdviceManager;
import com.zenrivio.advisory.advice.Triggers;
import com.zenrivio.advisory.advice.AdvicePopupController;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.trigger.state.ChangeFlag;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.monitor.RunningAppMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GpsTrigger extends BaseTrigger{

	static String TAG="GpsTriggerService";
	LocationManager locationManager;
	
	private GpsStatus.Listener listener=new GpsStatusListener(this);
	private ArrayList<Advice> advices;
	private AdvicePopupController popupController;
	/**
	 * Static: constructing a GpsTrigger replaces the single flag shared by all instances and their
	 * listeners.
	 */
	static ChangeFlag gpsState;
	Context appContext;
	
	public GpsTrigger(Context context) {
		super(context);
		this.appContext=context.getApplicationContext();
		gpsState=new ChangeFlag();
		advices=new ArrayList<Advice>();
		locationManager = (LocationManager) appContext
				.getSystemService(Context.LOCATION_SERVICE);
		popupController=AdvicePopupController.getInstance(context);
		loadInitialAdvices();
		
	}
	
	/**
	 * register the stored unread advices that have a gps trigger
	 */
	 private void loadInitialAdvices(){
		 List<Advice> adviceList=AdviceDatabase.getInstance(appContext).getAdvices(0);
			for(Advice advice:adviceList){
				// Advices without triggers are skipped, and only the first trigger of each advice
				// is checked.
				if(advice.getTriggers().size()==0){
					continue;
				}
				if(advice.getTriggers().get(0).getType().equals(Triggers.TRIGGER_TYPE_GPS_ON)){
					this.registerAdvice(advice);
				}
			}
	}
	@Override
	public void start(){
			DebugLog.debug(TAG, "onStart");
			locationManager.addGpsStatusListener(listener);
		}
	
	/**
	 * the newAdviceReceiver will call this method to register new advice
	 * @param advice
	 */
	public void registerAdvice(Advice advice){
		DebugLog.verbose(TAG, "register gps trigger advice:"+advice);
		// Replacing an advice for the same package keeps one advice per package, and the new one
		// moves to the end. Returning right after the add matters: going on with the iterator
		// after the list grew would throw ConcurrentModificationException.
		Iterator<Advice> it=advices.iterator();
		while(it.hasNext()){
			Advice registered=it.next();
			if(registered.getPackageName().equals(advice.getPackageName())){
				it.remove();
				advices.add(advice);
				return;
			}
		}
		advices.add(advice);
	}

	@Override
	public void stop() {
		
		DebugLog.debug(TAG, "onStop");
		locationManager.removeGpsStatusListener(listener);
		// Clearing also drops the database-loaded advices, so a later start on this instance has
		// none until new ones are registered.
		advices.clear();
	}
	

	/**
	 * the trigger condition: the gps state changed and is now active
	 * @return
	 */
	public boolean isGpsActive(){
		// An active flag that is not marked changed reports false, so GPS that simply stays on
		// does not fire again.
		if(gpsState.getChanged()==false){
			return false;
		}
		
		return gpsState.getActive();
		
	}
	
	/**
	 * After the gps signal trigger is fired, we need to get all the running program by using 
	 * RunningAppMonitor and sort them in order.
	 */
	@SuppressLint("UseSparseArrays")
	public void fireGpsTrigger(){
		
		DebugLog.debug(TAG, "onFired, register trigger Packages:"+advices);
		if(advices==null||advices.size()==0){
			DebugLog.debug(TAG, "mApplications empty");
			return;
		}
		
		int index=0;
		List<Map.Entry<Long, Advice>> sortedArraList;
			try {
				RunningAppMonitor monitor=RunningAppMonitor.getInstance(this.getContext().getApplicationContext());
				ArrayList<String> packagesByRecentRunning=monitor.getRecentPackages();
				//match the application with key,if the package is
				//not exist, discard the key. 
				HashMap<Long, Advice> triggerMap=new HashMap<Long, Advice>();
				Advice candidate;
				String packageName = null;
				for(int i=0; i<advices.size() ;i++){
					candidate = advices.get(i);
					packageName = candidate.getPackageName();
					if (packageName == null)
						continue;
					
					if(packagesByRecentRunning.contains(packageName)){
						index=packagesByRecentRunning.indexOf(packageName);
						triggerMap.put((long) index, candidate);
					}
				}
				if(triggerMap.size()==0){
					DebugLog.debug(TAG, "triggerMap empty");
					return;
				}
				
				// Higher priority comes first, and a smaller index breaks ties. Example: A
				// (priority 2, index 5), B (priority 2, index 1) and C (priority 3, index 7) sort
				// as C, B, A.
				sortedArraList=this.sortEntries(triggerMap);
			} catch (Exception e) {
				
				// Any exception from the monitor or the sort is logged and this firing is
				// abandoned.
				DebugLog.error(TAG, "get all package failed with:"+e);
				return;
			}
			if(sortedArraList==null|| sortedArraList.size()==0){
				DebugLog.debug(TAG, "sortedArraList empty");
				return;
			}
			//try the advices in order; go on to the next one only while the app is limited
			String packageName=null;
			AdviceManager.PopupError errorType;
			// If the first advice comes back PerAppLimited, the next one is tried. Any other
			// result, including success, ends the loop after that advice.
			for (Map.Entry<Long, Advice> entry : sortedArraList) {
			    packageName=entry.getValue().getPackageName();
			   errorType= popupController.showAdvice(packageName,Triggers. TRIGGER_TYPE_GPS_ON);
			   DebugLog.debug(TAG, "pop up error type:"+errorType);
			   if(errorType!=AdviceManager.PopupError.PerAppLimited){
				   break;
			   }
			}
			DebugLog.debug(TAG, "pop up finished");
			return;
	
	}
	
}
