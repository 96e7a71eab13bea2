/*
 * Keeps this component's settings in the inherited storage named "registration_db" and serves them
 * through one lazily created instance. Simple values go through the private save helpers, each of
 * which opens an editor, writes one key and commits. Most reads go back through
 * getInstance(appContext), which returns this same instance once it exists. Structured values
 * become strings first: a Location is marshalled through a Parcel and Base64-encoded, the coupon
 * map and per-advice received counts are Gson JSON, and the random device id is Base64. The
 * received counts also live in a static SparseArray cache shared by the synchronized count
 * methods.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.application.ApplicationManager;
import com.zenrivio.advisory.device.AndroidDevice;
import com.zenrivio.advisory.device.User;
import com.zenrivio.advisory.utils.AndroidIdReader;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.storage.StorageEditor;
import com.ixsarix.utils.AccountUtils;
import com.ixsarix.utils.EncryptionKeyHelper;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

public class PreferenceStorage extends com.zenrivio.storage.PreferenceStorage {
    /**
     * Static and set by the constructor, it holds the application context rather than the Context
     * passed in. Instance methods pass it back to getInstance, which by then returns this same
     * object.
     */
    private static Context appContext;
    private static PreferenceStorage instance = null;
    /**
     * Static cache of received counts per advice id, mirrored to the "receive_notifications" key.
     * Counts are kept as Double and incremented through intValue.
     */
    private static SparseArray<Double> receiveNotifications = new SparseArray<Double>();
    /**
     * Default returned by getDeviceModel and getSecondaryId when nothing is stored.
     */
    private static String defaultValue = "test";
    /**
     * Key names are kept in fields; getNewInstalledPackages and setNewInstalledPackages both use
     * newInstalledPackagesKey, so they meet on the same key.
     */
    private String newInstalledPackagesKey = "newInstalledPackages";
    private String searchFirstUseKey = "search_first_use";
    private String appFirstUseKey = "app_first_use";

    /**
     * Package-private, so code outside this package goes through getInstance.
     */
    PreferenceStorage(Context context) {
        super(context, "registration_db");
        this.appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls cannot build two instances. After the first call the
     * passed Context is ignored; for example, a later call with another Context still returns the
     * instance bound to the first application context.
     */
    public static synchronized PreferenceStorage getInstance(Context context) {
        if (instance == null)
            instance = new PreferenceStorage(context);
        return instance;
    }

    private void saveLocation(String Key, Location location) {
        StorageEditor editor = edit();
        editor.putString(Key, encodeLocation(location));
        editor.commit();
    }

    /**
     * The location is written into a pooled Parcel, its bytes are copied out by marshall, and the
     * parcel is recycled before Base64 encoding. DEFAULT flags insert line breaks, and
     * decodeLocation reads them back with the same flags.
     */
    private String encodeLocation(Location loc) {
        Parcel parcel = Parcel.obtain();
        loc.writeToParcel(parcel, 0);
        byte[] aba = parcel.marshall();
        parcel.recycle();
        return Base64.encodeToString(aba, Base64.DEFAULT);
    }

    /**
     * Each save helper commits its own editor, so a method that sets several keys, such as
     * saveDeviceInfo, commits once per key.
     */
    private void saveInt(String Key, int val) {
        StorageEditor editor = edit();
        editor.putInt(Key, val);
        editor.commit();
    }

    private void saveLong(String Key, long val) {
        StorageEditor editor = edit();
        editor.putLong(Key, val);
        editor.commit();
    }


    private void saveString(String Key, String val) {
        StorageEditor editor = edit();
        editor.putString(Key, val);
        editor.commit();
    }

    private void saveStringSet(String Key, Set<String> val) {
        StorageEditor editor = edit();
        editor.putStringSet(Key, val);
        editor.commit();
    }

    private void saveBoolean(String Key, boolean val) {
        StorageEditor editor = edit();
        editor.putBoolean(Key, val);
        editor.commit();
    }

    /**
     * Reads through the singleton rather than this; both are the same object once it is created.
     */
    private boolean getBoolean2(String Key, boolean defaultVal) {
        return PreferenceStorage.getInstance(appContext).getBoolean(Key, defaultVal);
    }

    /**
     * An absent or empty stored string gives null instead of an attempt to decode it.
     */
    private Location getLocation(String Key) {
        String locString = PreferenceStorage.getInstance(appContext).getString(Key, "");
        if (TextUtils.isEmpty(locString)) {
            return null;
        }
        return decodeLocation(locString);
    }

    private Location decodeLocation(String locString) {
        byte[] decodedData = Base64.decode(locString, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(decodedData, 0, decodedData.length);
        // unmarshall leaves the read position at the end of the data; resetting it to 0 lets
        // createFromParcel read the Location from the start.
        parcel.setDataPosition(0);
        Location location = Location.CREATOR.createFromParcel(parcel);
        return location;
    }

    public User getUser() {
        User user = new User();
        user.setsecondaryId(getSecondaryId());
        user.setEmail(getEmailId());
        return user;
    }

    public boolean isFirstRunCompleted() {
        return PreferenceStorage.getInstance(appContext).getBoolean("isFirstRunCompleted", false);
    }

    public boolean isSecondRunCompleted() {
        return PreferenceStorage.getInstance(appContext).getBoolean("secondRunCompleted", false);
    }

    /**
     * False until setEulaAccepted stores true; DeviceSyncRunnable does nothing while this is
     * false.
     */
    public boolean isEulaAccepted() {
        return PreferenceStorage.getInstance(appContext).getBoolean("isEulaaccepted", false);
    }

    public boolean isEulaAcceptedFromInstall() {
        return PreferenceStorage.getInstance(appContext).getBoolean("isEulaacceptedFromInstall", false);
    }

    public boolean isShortcutCreated() {
        return PreferenceStorage.getInstance(appContext).getBoolean("shortcut", false);
    }

    public String getPullAdviceIds() {
        return PreferenceStorage.getInstance(appContext).getString("pull_advice_ids", "");
    }

    public boolean isPackageUninstalled() {
        return PreferenceStorage.getInstance(appContext).getBoolean("Package_UNinstall", false);
    }

    /**
     * Defaults to 0 when no popup has been counted.
     */
    public int getAdvicePopupCount() {
        return PreferenceStorage.getInstance(appContext).getInt("advicePopupCount", 0);
    }

    /**
     * The default comes from the global preference's maximum notification frequency, so it applies
     * only until setAdviceMaxPopupTime stores a value.
     */
    public int getAdviceMaxPopupTime() {
        int defaultMaximumNotificationFrequency = ApplicationManager
                .getInstance(appContext)
                .getGlobalPreference()
                .getMaximumNotificationFrequency();
        return PreferenceStorage.getInstance(appContext).getInt("adviceMaxPopupTime", defaultMaximumNotificationFrequency);
    }

    public long getResetPopupCounterTime() {
        return PreferenceStorage.getInstance(appContext).getLong("resetPopupCounterTime", 0);
    }

    /**
     * Returns null, not an empty string, when nothing is stored.
     */
    public String getNewInstalledPackages() {
        return PreferenceStorage.getInstance(appContext).getString(newInstalledPackagesKey, null);
    }

    /**
     * These read with the inherited getters on this object; the defaults are -1 for the filter
     * type and 1 for the sort type.
     */
    public int getInboxFilterType() {
        return getInt("inboxFilterType", -1);
    }

    public int getInboxSortType() {
        return getInt("inboxSortType", 1);
    }

    /**
     * Defaults to true when never set.
     */
    public Boolean getSetupAccessibility() {
        return getBoolean("isSetupAccessibility", true);
    }

    public String getUpdateConfigurationDate() {
        return getString("updateConfigurationDate", null);
    }

    public Location getOldDeviceLocation() {
        return getLocation("oldDeviceLocation");
    }

    /**
     * Goes through getReceiveNotifications so the cache is loaded before clearing, then saves the
     * emptied array, so the stored counts are empty after a restart too. If loading fails, the
     * returned array is a new one; clearing it leaves the cache unchanged, while an empty array is
     * still saved.
     */
    public synchronized void clearReceiveNotifications() {
        DebugLog.debug("PreferenceStorage", "clear receive notification");
        SparseArray<Double> clearNotifications = getReceiveNotifications();
        clearNotifications.clear();
        Gson gson = new Gson();
        String notifications = gson.toJson(clearNotifications);
        try {
            saveString("receive_notifications", notifications);
        } catch (Exception e) {
            DebugLog.error("PreferenceStorage", "clear notification count failed:" + e.toString());
        }
    }

    /**
     * Returns the static cache. It reloads from "receive_notifications" while the cache is
     * empty, so counts stored before a restart are kept. If parsing fails it returns a new empty
     * array and leaves the cache as it was.
     */
    public synchronized SparseArray<Double> getReceiveNotifications() {
        DebugLog.debug("PreferenceStorage", "get receiveNotification");
        try {
            if (receiveNotifications.size() == 0) {
                String notificationsJson = getString("receive_notifications", "");
                SparseArray<Double> tempNotifications = new SparseArray<Double>();
                if (!notificationsJson.equals("")) {
                    // The parsed array replaces the static cache object, so callers holding the
                    // earlier empty array do not see it.
                    receiveNotifications = new Gson().fromJson(notificationsJson, tempNotifications.getClass());
                }
            }
        } catch (Exception e) {
            DebugLog.error("PreferenceStorage", "get receive notification failed:" + e.toString());
            return new SparseArray<Double>();
        }
        return receiveNotifications;
    }

    public int getCouponNotifyCount() {
        return PreferenceStorage.getInstance(appContext).getInt("couponNotifyCount", 0);
    }

    public long getNotifyAppUsageTime() {
        return getLong("notifyAppUsageTime", 0);
    }

    public long getPopupAccessibilityTime() {
        return getLong("popupAccessibilityTime", 0);
    }

    public boolean isCouponInitialized() {
        return getBoolean2("couponInitialized", false);
    }

    /**
     * Returns null, not an empty map, when nothing is stored. Otherwise the JSON written by
     * setImmediatelyCoupons is read back through CouponMapTypeToken.
     */
    public LinkedHashMap<Integer, Coupon> getImmediatelyCoupons() {
        String couponsJson = getString("immediatelyCoupons", "");
        if (couponsJson.equals("")) {
            return null;
        } else {
            return new Gson().fromJson(couponsJson, new CouponMapTypeToken(this).getType());
        }
    }

    public String getGoogleAdsId() {
        return PreferenceStorage.getInstance(appContext).getString("googleAdsId", "");
    }

    /**
     * Not stored here; read on each call from the global preference held by ApplicationManager.
     */
    public boolean isAdTrackingEnabled() {
        return ApplicationManager
                .getInstance(appContext)
                .getGlobalPreference()
                .isAdIdEnabled();
    }

    /**
     * AppSyncRunnable writes the number of apps it synced here; getAppCount returns -1 until then.
     */
    public void setAppCount(int appCount) {
        saveInt("appCount", appCount);
    }

    public void setResetPopupCounterTime(long resetPopupCounterTime) {
        saveLong("resetPopupCounterTime", resetPopupCounterTime);
    }

    /**
     * Stored through saveLocation as a Base64 parcel string.
     */
    public void setOldDeviceLocation(Location deviceLocation) {
        saveLocation("oldDeviceLocation", deviceLocation);
    }

    public void setSetupAccessibility(Boolean isSetupAccessibility) {
        saveBoolean("isSetupAccessibility", isSetupAccessibility);
    }

    /**
     * Example: with cached counts {7: 2.0}, adviceId 7 reads 2 and writes 3.0, and the whole array
     * is saved as JSON. An id not present, such as 9, is put with 1.0. If saving fails, the error
     * is only logged and the in-memory count keeps the increase.
     */
    public synchronized void increaseReceiveNotification(final Integer adviceId) {
        DebugLog.debug("PreferenceStorage", "increase receive notification");
        SparseArray<Double> Notifications = getReceiveNotifications();
        if (Notifications.get(adviceId) != null) {
            int count = Notifications.get(adviceId).intValue() + 1;
            Notifications.remove(adviceId);
            Notifications.put(adviceId, Double.valueOf(count));
        } else {
            Notifications.put(adviceId, Double.valueOf(1));
        }

        Gson gson = new Gson();
        String notifications = gson.toJson(Notifications);
        DebugLog.debug("PreferenceStorage", "receive notifications" + notifications);
        try {
            saveString("receive_notifications", notifications);
        } catch (Exception e) {
            DebugLog.error("PreferenceStorage", "save notification count failed:" + e.toString());
        }
    }

    /**
     * getAndroidDevice attaches this token as the cloud push token when it is not empty.
     */
    public void setGcmToken(String gcmToken) {
        saveString("gcmToken", gcmToken);
    }



    /**
     * Each call replaces the whole map. A null map is saved as the JSON text null, which
     * getImmediatelyCoupons reads back as null.
     */
    public void setImmediatelyCoupons(LinkedHashMap<Integer, Coupon> immediatelyCoupons) {
        saveString("immediatelyCoupons", new Gson().toJson(immediatelyCoupons));
    }

    public void setPackageNames(Set<String> packageNames) {
        saveStringSet("package_names", packageNames);
    }


    public void setSearchFirstUse(boolean isSearchFirstUse) {
        saveBoolean(searchFirstUseKey, isSearchFirstUse);
    }

    public boolean isDeviceRegistrationUpdate() {
        return PreferenceStorage.getInstance(appContext).getBoolean("deviceRegistrationUpdate", false);
    }

    /**
     * The key is spelled "adviceStraUnstarValue" here and in getAdviceStarUnstarValue, and both
     * must keep that same spelling.
     */
    public void setAdviceStarUnstarValue(int adviceStarUnstarValue) {
        saveInt("adviceStraUnstarValue", adviceStarUnstarValue);
    }

    public void setNotifyAppUsageTime(long notifyAppUsageTime) {
        saveLong("notifyAppUsageTime", notifyAppUsageTime);
    }

    public void setRegisterVersion(String registerVersion) {
        saveString("registerVersion", registerVersion);
    }

    public void setAppFirstUse(boolean isAppFirstUse) {
        saveBoolean(appFirstUseKey, isAppFirstUse);
    }

    public boolean isStarAdviceNotification() {
        return PreferenceStorage.getInstance(appContext).getBoolean("star_advice_notification", false);
    }

    public void setDeletedAdviceIndex(int deletedAdviceIndex) {
        saveInt("deletedAdviceIndex", deletedAdviceIndex);
    }

    public void setPopupAccessibilityTime(long popupAccessibilityTime) {
        saveLong("popupAccessibilityTime", popupAccessibilityTime);
    }

    public void setTicket(String ticket) {
        saveString("ticket", ticket);
    }

    public void setDeviceRegistrationUpdate(boolean deviceRegistrationUpdate) {
        saveBoolean("deviceRegistrationUpdate", deviceRegistrationUpdate);
    }

    /**
     * AdviceMessageHandler sets this flag to true when it adds an unread advice to the app id
     * store.
     */
    public boolean isStarAdviceIdNotification() {
        return PreferenceStorage.getInstance(appContext).getBoolean("starAdviceIdNotification", false);
    }

    public int getAppCount() {
        return PreferenceStorage.getInstance(appContext).getInt("appCount", -1);
    }

    public void setAppVersion(int appVersion) {
        saveInt("appVersion", appVersion);
    }

    /**
     * Null or empty ids are stored unchanged. Any other id is Base64-encoded without line breaks
     * from its bytes in the platform default charset; for example, "ab" is stored as "YWI=".
     */
    public void setRandomDeviceId(String randomDeviceId) {

        String encodedRandomDeviceId = randomDeviceId;
        if (encodedRandomDeviceId != null && encodedRandomDeviceId.length() > 0) {
            encodedRandomDeviceId = Base64.encodeToString(encodedRandomDeviceId.getBytes(), Base64.NO_WRAP);
        }

        saveString("randomDeviceID", encodedRandomDeviceId);
    }

    public void setStarAdviceNotification(boolean starAdviceNotification) {
        saveBoolean("star_advice_notification", starAdviceNotification);
    }

    public void setAdvicePopupCount(int advicePopupCount) {
        saveInt("advicePopupCount", advicePopupCount);
    }

    public void setSoftwareId(String SoftwareId) {
        saveString("softwareId", SoftwareId);
    }

    public void setStarAdviceIdNotification(boolean starAdviceIdNotification) {
        saveBoolean("starAdviceIdNotification", starAdviceIdNotification);
    }

    /**
     * DeviceSyncRunnable uploads the application list only when this is true.
     */
    public boolean isAppInfoSaved() {
        return PreferenceStorage.getInstance(appContext).getBoolean("isAppinfoSaved", false);
    }

    public void setAdviceMaxPopupTime(int maxPopupTime) {
        saveInt("adviceMaxPopupTime", maxPopupTime);
    }

    public void setHardwareId(String hardwareId) {
        saveString("hardwareId", hardwareId);
    }

    public void setAppInfoSaved(boolean appInfoSaved) {
        saveBoolean("isAppinfoSaved", appInfoSaved);
    }

    /**
     * The key "isAdviceStarUstart" is shared with setAdviceStarStarted.
     */
    public boolean isAdviceStarStarted() {
        return PreferenceStorage.getInstance(appContext).getBoolean("isAdviceStarUstart", false);

    }

    public int getAdviceStarUnstarValue() {
        return PreferenceStorage.getInstance(appContext).getInt("adviceStraUnstarValue", -1);
    }

    public void setInboxFilterType(int inboxFilterType) {
        saveInt("inboxFilterType", inboxFilterType);
    }

    public void setDeviceModel(String deviceModel) {
        this.saveString("deviceModel", deviceModel);
    }

    public void setPackageFailed(boolean isPackageFailed) {
        saveBoolean("isPackageFailed", isPackageFailed);
    }

    public void setInboxSortType(int inboxSortType) {
        saveInt("inboxSortType", inboxSortType);
    }

    public void setSecondaryId(String SecondaryId) {
        saveString("secondaryId", SecondaryId);
    }

    public void setAdviceStarStarted(boolean adviceStarted) {
        saveBoolean("isAdviceStarUstart", adviceStarted);
    }

    public boolean isAdviceDeleted() {
        return PreferenceStorage.getInstance(appContext).getBoolean("isAdviceDeleted", false);
    }

    /**
     * Returns -1 when no index has been saved.
     */
    public int getDeletedAdviceIndex() {
        return PreferenceStorage.getInstance(appContext).getInt("deletedAdviceIndex", -1);
    }

    public void setEmailId(String EmailId) {
        saveString("emailId", EmailId);
    }

    public void setAdviceDeleted(boolean isAdviceDeleted) {
        saveBoolean("isAdviceDeleted", isAdviceDeleted);
    }

    public void setCouponNotifyCount(int couponNotifyCount) {
        saveInt("couponNotifyCount", couponNotifyCount);
    }

    public String getGcmToken() {
        return PreferenceStorage.getInstance(appContext).getString("gcmToken", "");
    }



    public void setSdkReleaseVersion(String SdkReleaseVersion) {
        saveString("SdkReleaseVersion", SdkReleaseVersion);
    }

    public void setDeviceRegister(boolean isDeviceRegister) {
        saveBoolean("isDeviceRegister", isDeviceRegister);
    }

    public int getAppVersion() {
        // Returns Integer.MIN_VALUE when no version has been saved.
        return PreferenceStorage.getInstance(appContext).getInt("appVersion", Integer.MIN_VALUE);
    }

    public void setAppVersionName(String appVersionName) {
        saveString("appVersionName", appVersionName);
    }

    public void setDeviceInfoSaved(boolean isDeviceInfoSaved) {
        saveBoolean("isDeviceInfoSaved", isDeviceInfoSaved);
    }

    public void setPullAdviceIds(String pullAdviceIds) {
        saveString("pull_advice_ids", pullAdviceIds);
    }

    /**
     * The user went on from the quick setup to the messages, so the first run is complete.
     */
    public void markInboxOpened() {
        setFirstRunCompleted(true);
    }

    /**
     * Clears the star-advice notification flag when the inbox starts; the inbox itself now shows
     * the stars.
     */
    public void resetState() {
        setStarAdviceNotification(false);
    }

    public void setFirstRunCompleted(boolean isFirstRunCompleted) {
        saveBoolean("isFirstRunCompleted", isFirstRunCompleted);
    }

    public boolean isDeviceRegister() {
        return PreferenceStorage.getInstance(appContext).getBoolean("isDeviceRegister", false);
    }

    /**
     * Returns null when no version has been saved; it reads with the inherited getter.
     */
    public String getRegisterVersion() {
        return getString("registerVersion", null);
    }

    public void setNewInstalledPackages(String newInstalledPackages) {
        saveString(newInstalledPackagesKey, newInstalledPackages);
    }

    public void setSecondRunCompleted(boolean isSecondRunCompleted) {
        saveBoolean("secondRunCompleted", isSecondRunCompleted);
    }

    public String getTicket() {
        return PreferenceStorage.getInstance(appContext).getString("ticket", "");
    }

    public void setUpdateConfigurationDate(String configurationDate) {
        saveString("updateConfigurationDate", configurationDate);
    }

    public void setEulaAccepted(boolean isEulaAccepted) {
        saveBoolean("isEulaaccepted", isEulaAccepted);
    }

    /**
     * Returns null when no set has been saved.
     */
    public Set<String> getPackageNames() {
        return PreferenceStorage.getInstance(appContext).getStringSet("package_names", null);
    }

    public void setGoogleAdsId(String googleAdsId) {
        PreferenceStorage.getInstance(appContext).saveString("googleAdsId", googleAdsId);
    }

    public void setEulaAcceptedFromInstall(boolean isEulaAcceptedFromInstall) {
        saveBoolean("isEulaacceptedFromInstall", isEulaAcceptedFromInstall);
    }

    /**
     * Reverses the Base64 step of setRandomDeviceId. It returns null when the id was never set,
     * and an empty stored value skips decoding.
     */
    public String getRandomDeviceId() {
        String encodedRandomDeviceId = PreferenceStorage.getInstance(appContext).getString("randomDeviceID", null);
        if (encodedRandomDeviceId != null && encodedRandomDeviceId.length() > 0) {
            try {
                encodedRandomDeviceId = new String(Base64.decode(encodedRandomDeviceId, Base64.NO_WRAP));
            } catch (Exception e) {
                // Fall back to the stored value as it is.
            }
        }

        return encodedRandomDeviceId;
    }

    public void setShortcut(boolean shortcut) {
        saveBoolean("shortcut", shortcut);
    }

    /**
     * Gathers identifiers from the helper classes and writes each one with its own setter and
     * commit. A new random UUID is made on every call, so calling this again replaces the stored
     * random device id; the isDeviceInfoSaved flag is not set here.
     */
    public void saveDeviceInfo() {
        String softwareId = EncryptionKeyHelper.getSoftwareId(appContext);
        String hardwareId = EncryptionKeyHelper.getHardwareId(appContext);
        String sdkReleaseVersion = EncryptionKeyHelper.getSdkReleaseVersion();
        String appVersionName = EncryptionKeyHelper.getAppVersionName(appContext);
        String secondaryId = AndroidIdReader.getAndroidId(appContext);
        String emailAddress = AccountUtils.getGoogleAccountName(appContext);
        String deviceName = Utility.getDeviceName();
        String randomDeviceId = UUID.randomUUID().toString();

        setHardwareId(hardwareId);
        setSoftwareId(softwareId);
        setSdkReleaseVersion(sdkReleaseVersion);
        setAppVersionName(appVersionName);
        setSecondaryId(secondaryId);
        setDeviceModel(deviceName);
        setEmailId(emailAddress);
        setRandomDeviceId(randomDeviceId);
    }

    public void setPackageUninstalled(boolean isPackageUninstalled) {
        saveBoolean("Package_UNinstall", isPackageUninstalled);
    }

    public void setCouponInitialized(boolean couponInitialized) {
        saveBoolean("couponInitialized", couponInitialized);
    }

    public boolean isDeviceInfoSaved() {
        return PreferenceStorage.getInstance(appContext).getBoolean("isDeviceInfoSaved", false);
    }

    public String getSoftwareId() {
        return PreferenceStorage.getInstance(appContext).getString("softwareId", null);
    }

    public String getDeviceModel() {
        return PreferenceStorage.getInstance(appContext).getString("deviceModel", defaultValue);
    }

    public String getSecondaryId() {
        return PreferenceStorage.getInstance(appContext).getString("secondaryId", defaultValue);
    }

    public String getEmailId() {
        return PreferenceStorage.getInstance(appContext).getString("emailId", "test@gmail.com");
    }

    public String getHardwareId() {
        return PreferenceStorage.getInstance(appContext).getString("hardwareId", null);
    }

    public String getSdkReleaseVersion() {
        return PreferenceStorage.getInstance(appContext).getString("SdkReleaseVersion", null);
    }

    public String getAppVersionName() {
        return PreferenceStorage.getInstance(appContext).getString("appVersionName", null);
    }

    /**
     * Each field comes from the stored values, so any value not yet saved by saveDeviceInfo is
     * null and the model falls back to "test". The push token is set only when a non-empty GCM
     * token is stored.
     */
    public AndroidDevice getAndroidDevice() {
        AndroidDevice androidDevice = new AndroidDevice();
        androidDevice.setappVersion(getAppVersionName());
        androidDevice.setOsVersion(getSdkReleaseVersion());
        androidDevice.setHardwareId(getHardwareId());
        androidDevice.setSoftwareId(getSoftwareId());
        androidDevice.setModel(getDeviceModel());
        String gcmToken = getGcmToken();
        if (!TextUtils.isEmpty(gcmToken)) {
            androidDevice.setcloudPushToken(gcmToken);
        }
        return androidDevice;
    }
}
