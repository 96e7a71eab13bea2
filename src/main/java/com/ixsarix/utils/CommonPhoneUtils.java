/*
 * Static phone helpers. They start and stop a monitoring service together with a screen-on
 * receiver, and they hand version, capability and device-id questions to DeviceInfo and
 * TelephonyUtils. The receiver is held in a static field, so start and stop share it and
 * registration happens at most once until it is cleared. stopMonitoring calls DeviceAdminManager
 * and does nothing while the device admin is active. Lookup lists and country-code maps are filled
 * once by the static initializer when the class loads.
 */
package com.ixsarix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.StateManager;
import com.ixsarix.deviceadmin.DeviceAdminManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class   CommonPhoneUtils {
	/**
	 * Non-null exactly while a receiver registered by startMonitoring has not been unregistered by
	 * stopMonitoring.
	 */
	static BroadcastReceiver screenReceiver = null;
	static ArrayList<String> phoneModels = new ArrayList<String>();
	static ArrayList<String> manufacturers = new ArrayList<String>();
	static ArrayList<String> tabletModels = new ArrayList<String>();
	static ArrayList<String> unknownDevices = new ArrayList<String>();
	
	static BroadcastReceiver bootReceiver = null;

	public static int getPlatformVersion(Context context)
	{
		return DeviceInfo.getPlatformVersion(context);
	}
	
	/**
	 * Does nothing below platform version 8. forceStart starts the monitoring service even when
	 * the receiver already exists. The receiver is created and registered only when the static
	 * field is null, so repeated calls do not register it twice.
	 */
	public static void startMonitoring(Context context, boolean forceStart)
	{
		if (CommonPhoneUtils.getPlatformVersion(context) >=8)
		{								
			if(forceStart){
				Intent intentSvc = QuaveVexIntents.MONITORING_SERVICE.getIntentObj(context);		
				context.startService(intentSvc);
			}
			
			if (screenReceiver == null)
			{
				DebugLog.debug("PhoneUtils","register receiver");
				screenReceiver = new MonitoringStartReceiver();
				IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);		
				context.registerReceiver(screenReceiver, intentFilter);
			}			
		}		
	}
	/**
	 * Only stored and returned by its setter and getter.
	 */
	private static boolean skipDeviceAdminCheck = false;
	
	public static void setSkipDeviceAdminCheck(boolean skip) {
		skipDeviceAdminCheck = skip;
	}
	
	public static boolean isSkipDeviceAdminCheck() {
		return skipDeviceAdminCheck;
	}
	
	static int cachedApiLevel  = -1;
	
	private static HashMap<String, String> imsiMap;
	private static HashMap<String, String> mccToDialCode;
	private static HashMap<String, String> mccToPrefix;
	private static HashMap<String,String> networkNameCache = null;
	private static HashMap<Locale, String> localeCountryNames = new HashMap<Locale, String>();
	
	private static HashMap<String,String> countryCache= null;
	private static HashMap<String,String> operatorCache= null;
	private static boolean initialized = false;
	
	/**
	 * Creates fresh maps each call, replacing earlier contents; the static initializer calls it
	 * once. imsiMap is left empty. Dial-code keys mix three-character and four-character strings.
	 */
	private static void initCountryCodeMaps() {
		  imsiMap =new  HashMap<String, String>();
		  mccToDialCode = new HashMap<String, String>();
		  mccToPrefix = new HashMap<String, String>();

		// International dial codes keyed by MCC or MCC+MNC
		  mccToDialCode.put("310","011");
		  mccToDialCode.put("311","011");
		  mccToDialCode.put("316","011");
			  
		  mccToDialCode.put("890","011");
		  mccToDialCode.put("200","011");
		  
		  mccToDialCode.put("302","011");
		  mccToDialCode.put("4503","001");
		  mccToDialCode.put("4504","00700");
		  mccToDialCode.put("4505","001");
		  mccToDialCode.put("4506","00700");
		  mccToDialCode.put("4508","002");
		  
		  mccToDialCode.put("4603","00");
		  mccToDialCode.put("4605","00");
		  
		// Dialed-number prefixes keyed by MCC
		  mccToPrefix.put("310", "");
		  mccToPrefix.put("311","");
		  mccToPrefix.put("316", "");
		  mccToPrefix.put("890","");	  
		  mccToPrefix.put("200", "");
		  mccToPrefix.put("302","");
	}
	
	/**
	 * While the device admin is active it returns before touching the service or the receiver.
	 * Clearing screenReceiver after unregistering lets a later startMonitoring register a new one.
	 */
	public static void stopMonitoring(Context context, boolean forceStop)
	{
		if (DeviceAdminManager.getInstance(context).isAdminActive())
		{
			DebugLog.debug("PhoneUtils","can't deregister device admin is enabled");
			return;
		}
		
		if(forceStop){
			Intent intentSvc = QuaveVexIntents.MONITORING_SERVICE.getIntentObj(context);		
			context.stopService(intentSvc);	
		}
		
		if (screenReceiver != null)
		{
			DebugLog.debug("PhoneUtils","de register receiver");
			context.unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
	}
	
	public static boolean isCapabilityEnabled(Context context)
	{
		return DeviceInfo.isCapabilityEnabled(context);
	}
	
	/**
	 * The device's IMEI, or null when it cannot be read (no telephony or no permission).
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context)
	{
		// Any exception, such as a missing permission, is logged and turned into null, like a
		// missing TelephonyManager.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return (tm != null) ? tm.getDeviceId() : null;
		} catch (Exception e) {
			DebugLog.debug("PhoneUtils", "IMEI not readable: " + e);
			return null;
		}
	}

	/**
	 * A SIM change can only be watched on a device with telephony.
	 */
	public static boolean isSimChangeSupported(Context context)
	{
		return TelephonyUtils.hasTelephony(context);
	}

	/**
	 * Flex configurations get the flex payment screen, and all others get the upsell panel.
	 */
	public static Intent getUpsellIntent(Context context)
	{
		if (ConfigManager.getInstance(context).isFlex())
			return QuaveVexIntents.SHOW_PAYMENT_ACTIVITY_FLEX.getIntentObj(context);
		return QuaveVexIntents.SHOW_UPSELL_PANEL.getIntentObj(context);

	}
	
	/**
	 * Appends to the static lists instead of resetting them, so it relies on running once from the
	 * static initializer.
	 */
	private static void initManufacturers() {

		manufacturers.add("samsung");		
		manufacturers.add("fih");
		manufacturers.add("sony");		
		
		phoneModels.add("gt-n7000");
		phoneModels.add("sch-i898");
		phoneModels.add("sgh-i717");
		phoneModels.add("samsung-sgh-i717");
		phoneModels.add("gt-7000");
		phoneModels.add("gt-i9220");
		phoneModels.add("sch-i889");
		phoneModels.add("x900");
		phoneModels.add("c6833");
	}

	/**
	 * Prefers the IMEI kept by StateManager. A null value or one shorter than two characters, such
	 * as "" or "7", falls back to DeviceInfo.getDeviceId.
	 */
	public synchronized static String getDeviceIdentifier(
			Context context) {
		String deviceId = StateManager.getExistingInstance(context).getImei();
		if (deviceId == null || deviceId.length() < 2) {

			deviceId = DeviceInfo.getDeviceId(context);

		}

		return deviceId;
	}

	
	private static boolean debugEnabled = false;
	private static Set<String> supportedFeatures = null;
	
	private static StringBuffer logBuffer = null;
	private static ArrayList<String> mccCodes = new ArrayList<String>();
	private static ArrayList<String> mncCodes = new ArrayList<String>();
	
	/**
	 * Runs once when the class loads, so the lists and maps are filled before any static method
	 * can read them.
	 */
	static
	{
		initCountryCodeMaps();	
		initManufacturers();
		initUnknownDevices();
		initMccMncLists();
	}
	
	/**
	 * Adds one entry to each list, keeping the two lists the same length.
	 */
	private static void initMccMncLists() {
		mccCodes.add("450");
		mncCodes.add("06");
		
	}

	private static void initUnknownDevices() {
		
		unknownDevices.add("unknown");
		
		tabletModels.add("ubiSlate7ci");
		tabletModels.add("ubiSlate7c+");
		tabletModels.add("ubiSlate7cz");
		
	}
	
}
