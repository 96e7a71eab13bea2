/*
 * Keeps the app's settings as strings in a private shared-preferences file and encrypts each
 * non-empty value with a key derived from the device IMEI. It also owns a shared access-point
 * database for blacklist and whitelist entries. The first getInstance call sets the context,
 * derives the key, opens the database adapter and seeds missing defaults, in that order. Booleans
 * and longs are stored as text and parsed back by the typed getters, so every read has to go
 * through getStringPref. The derived key lives in static fields and is used by every read and
 * write.
 */
package com.zenrivio.wsstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.encryption.StringCipher;
import com.zenrivio.framework.StringIds;
import com.ixsarix.utils.CommonPhoneUtils;
import com.ixsarix.utils.EncryptionKeyHelper;

/**
 * Singleton holding application state in shared preferences, encrypted with a
 * key derived from the device IMEI. Requires the Context when initially
 * instantiated. The DatabaseAdapter for access points is initialized at the
 * same time.
 */
public class StateManager {
	/**
	 * The one shared instance. It is created lazily inside the synchronized getInstance.
	 */
	private static StateManager instance = null;

	// session stuff - not saved
	public long lastUpdateTime = 0;
	/**
	 * These session timestamps and the timeout live only in memory and are never written to
	 * preferences.
	 */
	public long lastCheckTime = 0;
	/**
	 * 1000 * 60 * 15 = 900,000 ms, which is 15 minutes.
	 */
	public long sessionTimeout = (1000 * 60 * 15);

	/**
	 * Every preference access goes through this context, so a null value would fail on the first
	 * read or write.
	 */
	public Context context = null;
	/**
	 * Static and shared by all callers. Each use opens and closes the adapter while holding
	 * DatabaseAdapter.lock.
	 */
	public static DatabaseAdapter accessPointStore = null;
	/**
	 * A null or empty key turns encryption off, so values are written and read as plain text.
	 */
	public static String encryptionKey = null;
	public static String imei = null;

    protected StateManager() {
	}

	/**
	 * @return The current instance of StateManager
	 */
	public synchronized static StateManager getInstance(Context context) {
		// On first creation the context must be set before initImeiAndKey, which needs it to read
		// the IMEI. initDefaults comes last because it relies on the key and the database adapter.
		if (instance == null) {
			DebugLog.debug("StateManager"," mInstance is null");
			instance = new StateManager();
			// The application context is kept rather than the caller's context, which may be
			// short-lived.
			instance.setContext(context.getApplicationContext());
			instance.initImeiAndKey();
			accessPointStore = new DatabaseAdapter(context);
			// This also runs when no key could be derived. In that case the defaults are stored in
			// plain text and the "PTImei" marker is not written. A later call that does get a key
			// can then migrate those plain values.
			instance.initDefaults();
		} else {
			// Derive the encryption key again if it is still missing
			if (encryptionKey == null || encryptionKey.length() == 0) {
				// An IMEI that was unreadable earlier is retried. Defaults and migration run only
				// once a key actually exists.
				instance.initImeiAndKey();
				if (encryptionKey != null && encryptionKey.length() > 0) {
					instance.initDefaults();
				}
			}
			// Ensure if the context is already set
			if (instance.context == null) {
				// Unlike first creation, this branch stores the passed context as it is.
				instance.setContext(context);
			}
		}
		return instance;
	}

	/**
	 * Get the StateManager, but do not instantiate it.
	 * 
	 * @return The current instance of StateManager
	 */
	public static StateManager getExistingInstance(Context c) {
        // This method is not synchronized. It returns null if getInstance has never been called,
        // and it only fills in a missing context.
        if(instance != null && instance.context==null) {
		    instance.setContext(c);
		}
		return instance;
	}

	/**
	 * Writes a default for each key that is absent, so values that are already stored are never
	 * overwritten. Most defaults go through the shared editor and are committed together at the
	 * end. The set* calls further down commit one at a time.
	 */
	private void initDefaults() {
		DebugLog.debug("StateManager","init stateManager");

		SharedPreferences myPrefs = context.getSharedPreferences(
				"QuaveVexAppConfig", Context.MODE_PRIVATE);
		// Prefs that lack the plain "PTImei" marker were written without a key and are rewritten
		// through the encrypting setters. This must run before setImei below: once "PTImei"
		// exists, the migration never runs again.
		if (!myPrefs.contains("PTImei") &&
				encryptionKey != null && encryptionKey.length() > 0) {
			// Re-write all existing preferences through the encrypting setters
			migrateEncryptedPreferences();
		}
		// "PTImei" is written in plain text here, through setImei, so the marker can be checked
		// without the key. Without a key, nothing is written, and the migration stays possible on
		// a later run.
		if (encryptionKey != null && encryptionKey.length() > 0 &&
				!myPrefs.contains("PTImei")) {
			setImei(imei);
		}
		// Defaults put through this editor are not visible to the set* calls below until the final
		// commit.
		SharedPreferences.Editor preferenceValuesEditor = myPrefs.edit();
		if (!myPrefs.contains("AlarmOnLock")) {
			putBooleanPref(preferenceValuesEditor, "AlarmOnLock", false);
		}
		if (!myPrefs.contains("LocationOnLock")) {
            putBooleanPref(preferenceValuesEditor, "LocationOnLock", true);
        }
		if (!myPrefs.contains("LocationOnLowBattery")) {
			putBooleanPref(preferenceValuesEditor, "LocationOnLowBattery", true);
		}
		if (!myPrefs.contains("LowBatteryFirstTrigger")) {
			putBooleanPref(preferenceValuesEditor, "LowBatteryFirstTrigger", true);
		}
		if (!myPrefs.contains("AirplaneLock")) {
			putBooleanPref(preferenceValuesEditor, "AirplaneLock", false);
		}
		if (!myPrefs.contains("Activated")) {
			putBooleanPref(preferenceValuesEditor, "Activated", false);
		}
		if (!myPrefs.contains("UserPIN")) {
			putStringPref(preferenceValuesEditor, "UserPIN", "");
		}
		if (!myPrefs.contains("TempPIN")) {
			putStringPref(preferenceValuesEditor, "TempPIN", "");
		}
		if (!myPrefs.contains("ISPUserEmailHash")) {
			putStringPref(preferenceValuesEditor, "ISPUserEmailHash", "");
		}
		if (!myPrefs.contains("CurrentSIM")) {
			putStringPref(preferenceValuesEditor, "CurrentSIM", "");
		}
		if (!myPrefs.contains("OwnerName")) {
			putStringPref(preferenceValuesEditor, "OwnerName", "");
		}
		if (!myPrefs.contains("ClientSequenceNumber")) {
			putLongPref(preferenceValuesEditor, "ClientSequenceNumber", 0L);
		}
		if (!myPrefs.contains("ServerSequenceNumber")) {
			putLongPref(preferenceValuesEditor, "ServerSequenceNumber", 0L);
		}
		if (!myPrefs.contains("ActivationNumber")) {
			putStringPref(preferenceValuesEditor, "ActivationNumber", "");
		}
		if (!myPrefs.contains("ActivationCountry")) {
			putStringPref(preferenceValuesEditor, "ActivationCountry", "");
		}
		if (!myPrefs.contains("ISOCountryCode")) {
			putStringPref(preferenceValuesEditor, "ISOCountryCode", "");
		}
		if (!myPrefs.contains("VersionCode")) {
			putStringPref(preferenceValuesEditor, "VersionCode", "");
		}
		if (!myPrefs.contains("VersionName")) {
			putStringPref(preferenceValuesEditor, "VersionName", "");
		}
		if (!myPrefs.contains("isFreshInstallation")) {
			putBooleanPref(preferenceValuesEditor, "isFreshInstallation", false);
		}
		if (!myPrefs.contains("AsyncKeyExchangeDone")) {
			putBooleanPref(preferenceValuesEditor, "AsyncKeyExchangeDone", false);
		}
		if (!myPrefs.contains("ShowUPAPrompt")) {
			putBooleanPref(preferenceValuesEditor, "ShowUPAPrompt", true);
		}
		if (!myPrefs.contains("ACenterNotificationShowTime")) {
			putLongPref(preferenceValuesEditor, "ACenterNotificationShowTime", 0L);
		}
		if (!myPrefs.contains("MIGRATION_REQUIRED")) {
			putBooleanPref(preferenceValuesEditor, "MIGRATION_REQUIRED", false);
		}
		if (!myPrefs.contains("ShowWarningGps")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningGps", true);
		}
		if (!myPrefs.contains("ShowWarningInactivityLock")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningInactivityLock", true);
		}
		if (!myPrefs.contains("ShowWarningTrial")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningTrial", true);
		}
		if (!myPrefs.contains("ShowWarningFree")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningFree", true);
		}
		if (!myPrefs.contains("ShowWarningUpa")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningUpa", true);
		}
		if (!myPrefs.contains("ShowWarningAutobackup")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningAutobackup", true);
		}
		if (!myPrefs.contains("ShowWarningDeviceAdmin")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningDeviceAdmin", true);
		}
		if (!myPrefs.contains("ShowWarningRegisterC2DM")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningRegisterC2DM", true);
		}
		if (!myPrefs.contains("ShowWarningUpdatedApp")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningUpdatedApp", true);
		}
		if (!myPrefs.contains("ShowWarningVSM")) {
			putBooleanPref(preferenceValuesEditor, "ShowWarningVSM", true);
		}
		if (!myPrefs.contains("CLUUpdatedFlag")) {
			putBooleanPref(preferenceValuesEditor, "CLUUpdatedFlag", true);
		}
		if (!myPrefs.contains("CLUUpdatedURL")) {
			putStringPref(preferenceValuesEditor, "CLUUpdatedURL", "");
		}
		if (!myPrefs.contains("IsTablet")) {
			putBooleanPref(preferenceValuesEditor, "IsTablet", false);
		}
		if (!myPrefs.contains("IsEmailUsername")) {
			putBooleanPref(preferenceValuesEditor, "IsEmailUsername", false);
		}
		if (!myPrefs.contains("PollingPending")) {
			putBooleanPref(preferenceValuesEditor, "PollingPending", false);
		}
		if (!myPrefs.contains("PollingFailCounter")) {
			putLongPref(preferenceValuesEditor, "PollingFailCounter", 0);
		}
		if (!myPrefs.contains("PollingNextPolling")) {
			putLongPref(preferenceValuesEditor, "PollingNextPolling", 0);
		}
		if (!myPrefs.contains("LatestContactID")) {
			putLongPref(preferenceValuesEditor, "LatestContactID", 0);
		}
		// The application name is the only default written unencrypted. Migration also leaves it
		// plain, so a caller has to read it with useEncryption set to false.
		if (!myPrefs.contains("ApplicationName")) {
			putStringPref(preferenceValuesEditor, "ApplicationName", 
					context.getString(StringIds.app_name), false);
		}
        if (!myPrefs.contains("MasterPIN")) {
            putStringPref(preferenceValuesEditor, "MasterPIN", "");
        }
		if (!myPrefs.contains("UserEmail")) {
			putStringPref(preferenceValuesEditor, "UserEmail", "");
		}
		if (!myPrefs.contains("TempPINValidTill")) {
			putLongPref(preferenceValuesEditor, "TempPINValidTill", 0);
		}
		if (!myPrefs.contains("StoredSms")) {
			putStringPref(preferenceValuesEditor, "StoredSms", "");
		}
		if (!myPrefs.contains("SubscriptionExpiryTime")) {
			putLongPref(preferenceValuesEditor, "SubscriptionExpiryTime", 0L);
		}
		if (!myPrefs.contains("IsTablet")) {
			putBooleanPref(preferenceValuesEditor, "IsTablet", false);
		}
		if (!myPrefs.contains("C2dmToken")) {
			putStringPref(preferenceValuesEditor, "C2dmToken", "");
		}
		if (!myPrefs.contains("Wipe_In_Progress")) {
			putBooleanPref(preferenceValuesEditor, "Wipe_In_Progress", false);
		}

		// Wi-Fi prefs
		if (!myPrefs.contains("EnableOnWiFiOnly")) {
			putBooleanPref(preferenceValuesEditor, "EnableOnWiFiOnly", true);
		}
		if (!myPrefs.contains("InitialWiFiState")) {
			putBooleanPref(preferenceValuesEditor, "InitialWiFiState", true);
		}

		// Wi-Fi switchboard
		if (!myPrefs.contains("userSelectedWiFiProtectionOn")) {
			putBooleanPref(preferenceValuesEditor, "userSelectedWiFiProtectionOn", true);
		}
		
		if (!myPrefs.contains("SEND_FORCED_AUTHSIM")) {
            putBooleanPref(preferenceValuesEditor, "SEND_FORCED_AUTHSIM", false);
        }
		
		if (!myPrefs.contains("C2DM_TOKEN_SENT_IN_UU")) {
            putBooleanPref(preferenceValuesEditor, "C2DM_TOKEN_SENT_IN_UU", false);
        }
		if (!myPrefs.contains("LG_MPI_SENT_ACCOUNT_TYPE")) {
            putBooleanPref(preferenceValuesEditor, "LG_MPI_SENT_ACCOUNT_TYPE", false);
        }
		if (!myPrefs.contains("LG_CHINA_PRIVICY_MOBILE_DATA_USAGE_SHOW_POPUP")) {
            putBooleanPref(preferenceValuesEditor, "LG_CHINA_PRIVICY_MOBILE_DATA_USAGE_SHOW_POPUP", true);
        }
		// From here on, defaults go through the set* methods, each of which opens its own editor
		// and commits straight away.
		if (!myPrefs.contains("StolenPhone")) {
            setBooleanPref("StolenPhone", false);
        }
		if (!myPrefs.contains("NewOwnerCountdown")) {
            // -1 is the default for NewOwnerCountdown, unlike the other counters here, which start
            // at 0.
            setLongPref("NewOwnerCountdown", -1L);
        }
		if (!myPrefs.contains("LastSMSBackupDate")) {
            setLongPref("LastSMSBackupDate", 0L);
        }
		if (!myPrefs.contains("LastContactBackupDate")) {
            setLongPref("LastContactBackupDate", 0L);
        }
		if (!myPrefs.contains("LastCallLogBackupDate")) {
            setLongPref("LastCallLogBackupDate", 0L);
        }
		if (!myPrefs.contains("SetScreenUnlockPassword")) {
            setBooleanPref("SetScreenUnlockPassword", false);
        }
		if(!myPrefs.contains("EnteredValidSubKeyOnce")) {
		    setBooleanPref("EnteredValidSubKeyOnce", false);
		}
		// The default for LockOnSIMChange follows the device's SIM-change support, and it applies
		// only when the key is absent.
		boolean simChangeCapable = CommonPhoneUtils.isSimChangeSupported(context);
		if(!myPrefs.contains("LockOnSIMChange")){
			setBooleanPref("LockOnSIMChange", simChangeCapable);
		}
		if (!myPrefs.contains("AutoBackupLastTime")) {
            setLongPref("AutoBackupLastTime", 0L);
        }
		if(!myPrefs.contains("LocalLock")){
			setBooleanPref("LocalLock", false);
		}
		if(!myPrefs.contains("LockOnRestart")) {
			setBooleanPref("LockOnRestart", false);
		}
		if(!myPrefs.contains("UserEmailError")) {
			setStringPref("UserEmailError", "None");
		}

		if (!myPrefs.contains("StoredLocationCmd")) {
			setStringPref("StoredLocationCmd", "");
		}
		if (!myPrefs.contains("StoredLockCmd")) {
			setStringPref("StoredLockCmd", "");
		}
		if (!myPrefs.contains("LocationCounter")) {
			setLongPref("LocationCounter", 0l);
		}

		
		// commit() is synchronous, so all the batched defaults are on disk before initialization
		// returns.
		preferenceValuesEditor.commit();
		DebugLog.debug("StateManager","init stateManager finished");
	}

	/**
	 * Re-encrypts the access-point database, then rewrites every preference through the encrypting
	 * setters. Each stored value is tried as a String, then as a boolean, then as a long, because
	 * reading with the wrong type throws ClassCastException. Booleans and longs end up stored as
	 * encrypted strings.
	 */
	private void migrateEncryptedPreferences() {
		// The database is opened, re-encrypted and closed while holding the shared lock, so it
		// cannot interleave with addAccessPointToList.
		synchronized (DatabaseAdapter.lock) {
			accessPointStore.open();
			accessPointStore.reencryptAll();
			accessPointStore.close();
		}
		SharedPreferences myPrefs = context.getSharedPreferences(
				"QuaveVexAppConfig", Context.MODE_PRIVATE);
		Set<String> keys = myPrefs.getAll().keySet();
		Iterator<String> it = keys.iterator();
		while(it.hasNext()) {
			String key = it.next();
			String value = null;
			try {
				value = myPrefs.getString(key, "");
				// Each setter commits on its own. The loop iterates a key set taken before it
				// started, so the rewritten values do not change which keys are visited.
				setStringPref(key, value, !"ApplicationName".equals(key));
			} catch (ClassCastException e) {
				try {
					boolean bValue =  myPrefs.getBoolean(key, false);
					setBooleanPref(key, bValue);
				} catch (ClassCastException ex) {
					try {
						long lValue = myPrefs.getLong(key, 0);
						setLongPref(key, lValue);
					} catch (ClassCastException exc) {
						// A value that is not a string, boolean or long is only logged and left as
						// it is.
						if (DebugLog.isLoggable("StateManager", Log.ERROR)) {
							DebugLog.errorWithThrowable("StateManager", "Error in encrypting key "
									+ key, exc);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Ints are stored as decimal text. For example, a stored "3" returns 3, while "abc" fails to
	 * parse and returns defValue. A missing key returns String.valueOf(defValue), which parses
	 * back to defValue.
	 */
	public int getIntPref(String key, int defValue){
		int retVal = defValue;
		String strValue = getStringPref(key, String.valueOf(defValue));
		try {
			retVal = Integer.valueOf(strValue);
		} catch(NumberFormatException nFEx) {
			if(DebugLog.isLoggable("StateManager", Log.ERROR)){
				DebugLog.errorWithThrowable("StateManager","error in parsing int pref value " + key, nFEx);
			}
		}
		return retVal;
	}

	public String getEncryptionKey(){
		return encryptionKey;
	}
	
	/**
	 * These editor-based put methods add to a caller's pending edit and do not commit. The caller
	 * must commit it, as initDefaults does at its end.
	 */
	protected void putLongPref(SharedPreferences.Editor editorObj,
			String key, long lValue){
		putStringPref(editorObj, key, String.valueOf(lValue));
	}
	
	protected void putStringPref(SharedPreferences.Editor editorObj,
			String key, String value){
		putStringPref(editorObj, key, value, true);
	}
	protected void putStringPref(SharedPreferences.Editor editorObj,
			String key, String value, boolean useEncryption){
		putEncryptedString(editorObj, key, value, useEncryption, false);
	}
	
	/**
	 * Encrypts only when useEncryption is set, a key exists and the value is non-empty, so empty
	 * strings are always stored as they are. If StringCipher.encrypt throws, the error is logged
	 * and the unencrypted value is stored instead.
	 */
	protected void putEncryptedString(SharedPreferences.Editor editorObj,
			String key, String lValue, boolean useEncryption, boolean useFallback)
	{
		String value = lValue;
		if(useEncryption && encryptionKey != null && 
				encryptionKey.length() > 0 && value != null && value.length() > 0){
			try {
				value = StringCipher.encrypt(lValue, encryptionKey);
			} catch (Exception e) {
				if(DebugLog.isLoggable("StateManager", Log.ERROR)){
					DebugLog.errorWithThrowable("StateManager", "Error in encrypting " 
							+ key, e);
				}
			}
		}
		editorObj.putString(key, value);
	}
	
	protected void putBooleanPref(SharedPreferences.Editor editorObj,
			String key, boolean value){
		putStringPref(editorObj, key, value?"true":"false");
	}

	/**
	 * The IMEI is stored unencrypted because initDefaults uses "PTImei" as the marker that
	 * migration has already run. getImei reads it back without decryption.
	 */
	public void setImei(String imeiLocal) {
		if (DebugLog.isLoggable("StateManager", Log.DEBUG)) {
			DebugLog.debug("StateManager", "Setting IMEI " + imeiLocal);
		}
		setStringPref("PTImei", imeiLocal, false);
	}
	
	public void setLongPref(String key, long lValue){
		setStringPref(key, String.valueOf(lValue));
	}
	
	public void setStringPref(String key, String value){
		setStringPref(key, value, true);
	}
	
	public void setStringPref(String key, String value, boolean useEncryption){
		setEncryptedString(key, value, useEncryption, false);
	}
	
	/**
	 * Same encryption rules as putEncryptedString, but this method opens its own editor and
	 * commits straight away, so the value is persisted before the method returns.
	 */
	public void setEncryptedString(String key, String lValue,
			boolean useEncryption, boolean useFallback)
	{
		SharedPreferences myPrefs = context.getSharedPreferences("QuaveVexAppConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorObj = myPrefs.edit();
		String value = lValue;
		if(useEncryption && encryptionKey != null && 
				encryptionKey.length() > 0 && value != null && value.length() > 0){
			try {
				value = StringCipher.encrypt(lValue, encryptionKey);
			} catch (Exception e) {
				if(DebugLog.isLoggable("StateManager", Log.ERROR)){
					DebugLog.errorWithThrowable("StateManager", "Error in encrypting " 
							+ key, e);
				}
			}
		}
		editorObj.putString(key, value);
		editorObj.commit();
	}
	
	public void setBooleanPref(String key, boolean value){
		setStringPref(key, value?"true":"false");
	}

	/**
	 * Decodes standard Base64 and builds the String from the bytes using the platform default
	 * charset.
	 */
	protected String decodeBase64(String value) {
		byte[] decodedValue = Base64.decode(value.getBytes(), Base64.DEFAULT);
		return new String(decodedValue.clone());
	}
	
	public String getStringPref(String key, String defValue){
		return getStringPref(key, defValue, true);
	}
	
	/**
	 * A missing key returns defValue without decrypting it. Empty stored values are returned as
	 * they are. If decryption fails for any reason, the method returns defValue rather than the
	 * stored ciphertext.
	 */
	public String getStringPref(String key, String defValue, boolean useEncryption){
	  String pValue = defValue;
	  SharedPreferences myPrefs = context.getSharedPreferences("QuaveVexAppConfig", Context.MODE_PRIVATE);
	  // The contains check lets a missing key return defValue without reading or decrypting
	  // anything.
	  if(myPrefs.contains(key)){
		pValue = myPrefs.getString(key, defValue);
		if (useEncryption && encryptionKey != null
				&& encryptionKey.length() > 0 && pValue != null
				&& pValue.length() > 0) {
			try {
				pValue = StringCipher.decrypt(pValue, encryptionKey);
			} catch (Exception e) {
				if (DebugLog.isLoggable("StateManager", Log.ERROR)) {
					DebugLog.errorWithThrowable("StateManager",
							"Error in decrypting " + key + " with value "
									+ pValue, e);
				}
				return defValue; // Surprised to fall this way to default value
			}
		}
	  }
	  return pValue;
	}
	
	/**
	 * An empty or unreadable IMEI sets the key to null, which turns off encryption for later reads
	 * and writes. The derived key depends on the IMEI, so a different IMEI yields a different key.
	 */
	protected void initImeiAndKey() {
		imei = CommonPhoneUtils.getImei(context);
		if (imei == null || imei.length() == 0) {
			encryptionKey = null;
		}
		else {
			encryptionKey = EncryptionKeyHelper.generateKey("ENCRYPTION_PASSWORD_PLACEHOLDER", 
					imei, context);
		}
	}
	
	/**
	 * Only a stored "true" (in any case) gives true, and anything else gives false. When defValue
	 * is false, a null default is passed, so a missing key or a failed decryption returns null,
	 * and the method keeps false.
	 */
	public boolean getBooleanPref(String key, boolean defValue){
		boolean retValue = defValue;
		String defVal = null;
		if(defValue)
			defVal = "true";
		String value = getStringPref(key, defVal);
		if (value != null) {
			retValue = value.equalsIgnoreCase("true") ? true : false;
		}
		return retValue;
	}
	
	public String getImei() {
		return getStringPref("PTImei", "", false);
	}
	
	
	/**
	 * Reads from a separate preferences file where values are only Base64-encoded, not encrypted.
	 * If the key is missing, defValue itself is decoded, so it must be empty or valid Base64. An
	 * empty result returns null.
	 */
	public String getVplValue(String key, String defValue) {
	    String vplValue = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("IntelVplPreferences", Context.MODE_PRIVATE);
		String encodedValue = sharedPreferences.getString(key, defValue);
		if(!TextUtils.isEmpty(encodedValue)){
		    vplValue = decodeBase64(encodedValue);
		}
		if (DebugLog.isLoggable("StateManager", Log.DEBUG)) {
			DebugLog.debug("StateManager", "lValue VPL = " + vplValue);
		}
		return vplValue;
	}
	
	protected void setContext(Context context) {
		this.context = context;
	}

	/**
	 * An empty ID is rejected before the database is touched. The boolean selects the blacklist
	 * when true and the whitelist when false.
	 */
	public void addAccessPointToList(String accessPointID, boolean blacklistString) {
		if (TextUtils.isEmpty(accessPointID)) {
			DebugLog.error("StateManager", "Empty AccessPoint will not be added to list");
			return;
		}
		// The adapter is opened and closed inside the shared lock, so this cannot overlap the
		// re-encryption in migrateEncryptedPreferences.
		synchronized (DatabaseAdapter.lock) {
			accessPointStore.open();
			accessPointStore.insertBlackWhiteBssid(accessPointID,blacklistString);
			if (DebugLog.isLoggable("StateManager", Log.DEBUG)) {
				if (blacklistString) {
					DebugLog.debug("StateManager", "AccessPoint = [" + accessPointID
						+ "] Added to BlackList");
				} else {
					DebugLog.debug("StateManager", "AccessPoint = [" + accessPointID
						+ "] Added to WhiteList");
				}
			}
			accessPointStore.close();
		}
	}
	
	public String getVersionCode() {
		return getStringPref("VersionCode", "");
	}
	
	public boolean isActivated() {
        return getBooleanPref("Activated", false);
    }

	
	public boolean isCaptureCameraEnabled() {
		// When "CaptureCamera" is not stored, the default comes from ConfigManager's visibility
		// setting.
		return getBooleanPref("CaptureCamera", ConfigManager.getInstance(context).isCaptureCameraVisible());
	}
	
	public int getDevicePasswordAttempts() {
		// Stored as text and parsed by getIntPref. ConfigManager's capture-camera default value is
		// used when the key is absent or not a valid int.
		return getIntPref("DevicePasswordAttempts", ConfigManager.getInstance(context).getCaptureCamDefaultValue());
	}
	
	public boolean isWifiProtectionOn() {
	    return getBooleanPref("userSelectedWiFiProtectionOn", true);
	}
	
	public boolean isPinFeaturesEnabled() {
	    // True only when the EWS component is enabled and the stored flag is not false. A missing
	    // flag counts as true.
	    return MSSComponentConfig.EWS.isEnabled(context) && getBooleanPref("ActivationEnablePINFeatures", true);
	}
	
	public boolean isManageNotificationsEnabled() {
		return getBooleanPref("ManageNotifications",true);
	}
	
	public void resetEngagementCount() {
		// Stores 0 as an encrypted string through setLongPref and commits it immediately.
		setLongPref("engagement_count", 0);
	}
	

}
