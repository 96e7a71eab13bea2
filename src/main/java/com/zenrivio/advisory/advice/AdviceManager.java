/*
 * Keeps one process-wide manager that decides whether advice and coupon pop-ups may be shown and
 * records those that are. Daily counters live in PreferenceStorage and per-app notification counts
 * in AdviceDatabase. resetDailyCountsIfNewDay zeroes them once the local calendar day differs from
 * the last reset, and selectCouponPopUpId calls it before reading any counter, as getPopupError
 * does once throttling is enabled. Limits come from GlobalPreference through ApplicationManager
 * and from PreferenceStorage. checkAdviceValidity stores its listener in a field and then enqueues
 * a request whose response goes to validityCallback.
 */
package com.zenrivio.advisory.advice;

import android.content.Context;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.ApplicationManager;
import com.zenrivio.advisory.network.AdviceApiClient;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.mobile.web.config.ConfigParams;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Callback;

/**
 * Advice manager implementation
 */
public class AdviceManager {
    private static final String TAG = AdviceManager.class.getSimpleName();

    /**
     * Lazily created single instance; getInstance builds it on the first call and returns it
     * unchanged afterwards.
     */
    private static AdviceManager instance = null;
    private AdviceApiClient apiClient;
    private Context context;

    /**
     * Built in the constructor with a reference back to this manager.
     */
    Callback<Advice> adviceCallback;

    AdviceCallback service;
    /**
     * Overwritten by each checkAdviceValidity call, so only the most recent listener is held.
     */
    AdviceValidityListener validityListener;

    public AdviceManager(Context context) {
        this.adviceCallback = new AdviceFetchCallback(this);
        this.validityCallback = new AdviceValidityCallback(this);
        // Only the application Context is kept, so a singleton that outlives the caller holds no
        // reference to the caller's own Context.
        this.context = context.getApplicationContext();
        // Must come after the context assignment because the API client is looked up with the
        // application Context.
        this.apiClient = AdviceApiClient.getInstance(this.context);
    }

    /**
     * The Context of the first call decides the instance; Context arguments on later calls are
     * ignored.
     */
    public static AdviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdviceManager(context);
        }
        return instance;
    }

    //resets the daily counters when the day has changed since the last reset.
    private void resetDailyCountsIfNewDay(){
        AdviceDatabase adviceDb = AdviceDatabase.getInstance(context);
        long resetTs = PreferenceStorage.getInstance(context).getResetPopupCounterTime();
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf;

        // The pattern keeps only year, month and day in the default time zone, so two timestamps
        // give equal strings exactly when they fall on the same local date.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // A last reset at 23:59 and a call at 00:01 the next day give different dates, so the
        // counters are cleared; two calls on the same date leave them unchanged.
        if (!sdf.format(new Date(now)).equals(sdf.format(new Date(resetTs)))) {
            // The new timestamp is stored first, so later calls on the same day find matching
            // dates and skip the reset.
            PreferenceStorage.getInstance(context).setResetPopupCounterTime(now);
            //reset daily limits to zero
            adviceDb.setNotificationCounts(0);
            PreferenceStorage.getInstance(context).setAdvicePopupCount(0);   //app advice count
            PreferenceStorage.getInstance(context).setCouponNotifyCount(0);  //coupon count
        }
    }

    /**
     * Returns the first coupon id the database offers for this package and version, or -1 when the
     * daily coupon cap is reached or no coupon matches.
     */
    public int selectCouponPopUpId(String packageName,String version){
        if (version==null){
            // A null version is replaced with the installed version name of the package.
            version = Utility.getVersionName(context,packageName);
        }

        int couponId = -1;
        resetDailyCountsIfNewDay(); //check whether daily limits have to be reset

        GlobalPreference globalPreference = ApplicationManager.getInstance(context).getGlobalPreference();
        int maxCouponflash = globalPreference.getCouponMaximumPopUpTimes();
        // A cap of zero or less means no cap; with a cap of 2 and a count of 2 the lookup is
        // skipped and -1 is returned.
        if ( (maxCouponflash <= 0 || PreferenceStorage.getInstance(context).getCouponNotifyCount()<maxCouponflash) ){
            int couponFrequency = globalPreference.getCouponPopUpFrequency();
            List<Integer> couponIds = AdviceDatabase.getInstance(context).getCouponIds(packageName,version,couponFrequency);
            if (couponIds!= null && !couponIds.isEmpty()){
                // Only the first id in the returned list is used.
                couponId = couponIds.get(0);
            }
        }
        return couponId;
    }

    /**
     * Adds one to the stored coupon count but stops at AppConstants.COUPON_MAXIMUM_POPUP_TIMES,
     * the same constant GlobalPreference uses as its default coupon cap.
     */
    public void incrementCouponPopUpCount(){
        PreferenceStorage preferenceStorage = PreferenceStorage.getInstance(context);
        int count = preferenceStorage.getCouponNotifyCount();
        if (count<AppConstants.COUPON_MAXIMUM_POPUP_TIMES){
            count++;
            preferenceStorage.setCouponNotifyCount(count);
        }
    }

    /**
     * Passes popUpCount to the database only while the stored coupon count is below that constant;
     * at or above it the call does nothing.
     */
    public void setCouponPopUpCount(int popUpCount){
        if (PreferenceStorage.getInstance(context).getCouponNotifyCount()<AppConstants.COUPON_MAXIMUM_POPUP_TIMES){
            AdviceDatabase adviceDatabaseObject=AdviceDatabase.getInstance(context);
            adviceDatabaseObject.updateCouponPopUp(popUpCount);
        }
    }

    /**
     * Receives the isValidAdvice response; assigned in the constructor.
     */
    Callback<AdviceValidityResponse> validityCallback;

    /**
     * Checks whether an Advice is active or not.
     * @param adviceId id of the advice to check
     * @param validityListener listener kept for the result
     */
    public void checkAdviceValidity(int adviceId, AdviceValidityListener validityListener) {
        this.validityListener = validityListener;
        // The endpoint path carries the advice id, so id 42 gives device/isValidAdvice/42.
        ConfigParams configParams = this.apiClient.getWebClient("device/isValidAdvice/"+adviceId);
        String content = AdviceApiClient.fetchWebContent("", context, configParams);
        // The fetched content is sent with a fixed scheme prefix as the authorization value.
        content = "McAfee-Mobile-Authorization "+content;

        // enqueue runs the call asynchronously, so this method returns before the result reaches
        // validityCallback.
        apiClient.getAdviceService().isValidAdvice(adviceId, content).enqueue(validityCallback);
    }

    /**
     * Adds one database notification for the package and one to the daily advice pop-up count;
     * getPopupError compares both against their limits.
     */
    public void recordAppNotification(String packageName){
        AdviceDatabase adviceDb = AdviceDatabase.getInstance(context);
        adviceDb.addNotification(packageName);

        int popupCount = PreferenceStorage.getInstance(context).getAdvicePopupCount();
        PreferenceStorage.getInstance(context).setAdvicePopupCount(popupCount + 1);
    }

    /**
     * Only the first trigger is checked. An empty list gives false, and a match needs that
     * trigger's type to equal the application-launch code.
     */
    public boolean isAppLaunchAdvice(Advice advice) {
        Triggers trigger = advice.getTriggers().isEmpty() ? null : advice.getTriggers().get(0);
        if (trigger == null)
            return false;

        // equals is called on the trigger's type, so the first trigger must have a non-null type.
        return trigger.getType().equals(Triggers.TRIGGER_TYPE_APPLICATION_LAUNCH);
    }

    /**
     * Checks run in a fixed order: disabled throttling, then the per-app cap, then the daily cap,
     * so an app over both caps reports PerAppLimited.
     */
    public PopupError getPopupError(String packageName) {
        int constMAX_NOTIFICATION_PER_DAY = PreferenceStorage.getInstance(context).getAdviceMaxPopupTime();
        //-1 disables throttling
        if(constMAX_NOTIFICATION_PER_DAY == -1)
            return PopupError.None;

        // The reset comes after the -1 check, so with throttling disabled this method does not
        // roll the counters over.
        resetDailyCountsIfNewDay(); //check whether daily limits have to be reset

        GlobalPreference globalPreference = ApplicationManager.getInstance(context).getGlobalPreference();
        int constMAX_PER_APP = globalPreference.getMaximumNotificationFrequencyPerApp();

        AdviceDatabase adviceDb = AdviceDatabase.getInstance(context);
        int adviceCountPerApp = adviceDb.getNotificationCount(packageName);

        //a per-app limit of 0 or less is not applied
        if(constMAX_PER_APP > 0 && adviceCountPerApp >= constMAX_PER_APP) {
            DebugLog.d(TAG, "THROTTLING_PER_APP  " + packageName + "(" + adviceCountPerApp + ") >= " + constMAX_PER_APP);
            return PopupError.PerAppLimited;
        }

        int popupCount = PreferenceStorage.getInstance(context).getAdvicePopupCount();
        // A daily maximum of 3 with 3 pop-ups already shown gives DailyLimited, and a maximum of 0
        // blocks every pop-up.
        if(popupCount >= constMAX_NOTIFICATION_PER_DAY) {
            DebugLog.d(TAG, "THROTTLING_PER_DAY  (" + popupCount + ") >= " + constMAX_NOTIFICATION_PER_DAY);
            return PopupError.DailyLimited;
        }

        return PopupError.None;
    }

    public enum PopupError {
        //pop up the notification
        None,
        //over the daily limit
        DailyLimited,
        //over the per-app limit
        PerAppLimited,
        /**
         * getPopupError never returns this value.
         */
        Other
    }

}
