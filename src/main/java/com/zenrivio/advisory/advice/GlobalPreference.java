/*
 * Holds global notification and coupon pop-up settings. AdviceManager reads the per-app
 * notification cap and both coupon values from here. The coupon settings start at AppConstants
 * defaults, and getMaximumNotificationFrequency limits its result to a small set of allowed
 * values; the other getters return their fields unchanged.
 */
package com.zenrivio.advisory.advice;

import com.zenrivio.advisory.utils.AppConstants;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GlobalPreference {

    private static final long serialVersionUID = 1L;

    private ArrayList<String> developerBlackList;
    private int maximumNotificationFrequency;
    /**
     * Returned unchanged; AdviceManager treats 0 or less as no per-app cap.
     */
    private int maximumNotificationFrequencyPerApp;
    /**
     * A long returned as stored, with no unit conversion in this class.
     */
    private long minimumDownloadTime;
    private boolean adIdEnabled;

    /**
     * These defaults hold until a setter replaces them.
     */
    private int couponPopUpFrequency = AppConstants.COUPON_POPUP_FREQUENCY;
    /**
     * AdviceManager treats a value of 0 or less as no coupon cap.
     */
    private int couponMaximumPopUpTimes = AppConstants.COUPON_MAXIMUM_POPUP_TIMES;

    public int getCouponMaximumPopUpTimes() {
        return couponMaximumPopUpTimes;
    }

    public int getCouponPopUpFrequency() {
        return couponPopUpFrequency;
    }

    public ArrayList<String> getDeveloperBlackList() {
        return developerBlackList;
    }

    public int getMaximumNotificationFrequency() {
        // Any stored value other than 0, 1, 3, 5 or 10 reads back as 3. A stored 4 returns 3, 5
        // returns 5, and an unset field returns 0.
        int DEFAULT_VALUE = 3;
        switch (this.maximumNotificationFrequency) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 10:
                return this.maximumNotificationFrequency;
            default:
                return DEFAULT_VALUE;
        }
    }

    public int getMaximumNotificationFrequencyPerApp() {
        return maximumNotificationFrequencyPerApp;
    }

    public long getMinimumDownloadTime() {
        return minimumDownloadTime;
    }

    public boolean isAdIdEnabled() {
        return adIdEnabled;
    }

    public void setAdIdEnabled(boolean adIdEnabled) {
        this.adIdEnabled = adIdEnabled;
    }

    public void setCouponMaximumPopUpTimes(int couponMaximumPopUpTimes) {
        this.couponMaximumPopUpTimes = couponMaximumPopUpTimes;
    }

    public void setCouponPopUpFrequency(int couponPopUpFrequency) {
        this.couponPopUpFrequency = couponPopUpFrequency;
    }

    public void setDeveloperBlackList(ArrayList<String> developerBlackList) {
        this.developerBlackList = developerBlackList;
    }

    public void setMaximumNotificationFrequency(int maximumNotificationFrequency) {
        this.maximumNotificationFrequency = maximumNotificationFrequency;
    }

    public void setMaximumNotificationFrequencyPerApp(int maximumNotificationFrequencyPerApp) {
        this.maximumNotificationFrequencyPerApp = maximumNotificationFrequencyPerApp;
    }

    public void setMinimumDownloadTime(long minimumDownloadTime) {
        this.minimumDownloadTime = minimumDownloadTime;
    }

}
