/*
 * Lists product components, each with a bit mask, an activation-required flag and optional
 * FeatureCheck restrictions. A component counts as displayed, enabled or free when all of its bits
 * are set in the matching mask from ConfigManager and every restriction supports the given
 * context.
 */
package com.zenrivio.wsstorage;

import android.content.Context;

import com.zenrivio.utils.ArpFeatureCheck;
import com.zenrivio.utils.FeatureCheck;
import com.zenrivio.utils.ManufacturerCheck;
import com.zenrivio.utils.PermissionCheck;
import com.zenrivio.utils.PhoneTypeCheck;
import com.zenrivio.utils.SdkVersionGate;

public enum MSSComponentConfig {
	/**
	 * A zero mask makes isFeatureEnabled true for any bits, and with no restrictions this entry is
	 * displayed and enabled always and never premium.
	 */
	EEnabled(0x0L),
	EWS(0x1L),
	EVSM(0x2L, false),
	ESiteAdvisor(0x4L, false),
	ECSF(0x8L, false, PhoneTypeCheck.getOrCreate(0, true)),
	EAppAlert(0x10L, false),
	EAppLock(0x20L, false, PermissionCheck.getOrCreate("android.permission.GET_TASKS", false)),
	EMcAfeeModes(0x40L,false, ManufacturerCheck.getOrCreate("Amazon", true), PermissionCheck.getOrCreate("android.permission.GET_TASKS", false)),

    EDialerProtection(0x80L,false, PhoneTypeCheck.getOrCreate(0, true), SdkVersionGate.getInstance(17, true)),

    EWiFiProtection(0x100L, false, ArpFeatureCheck.getInstance());

    private long lEnumVal;

    // Is activation required for this component
    private boolean mActivationRequired = true;

    // Holds the list of feature restrictions for this component
    private FeatureCheck[] mRestrictions = null;

    /**
     * Leaves activation required true and no restrictions.
     */
    private MSSComponentConfig(long lOrdEnumVal) {
        lEnumVal = lOrdEnumVal;
    }

    private MSSComponentConfig(long lOrdEnumVal, boolean bActivationRequired) {
        lEnumVal = lOrdEnumVal;
        mActivationRequired = bActivationRequired;
    }

    private MSSComponentConfig(long lOrdEnumVal, boolean bActivationRequired, FeatureCheck... restrictions) {
        lEnumVal = lOrdEnumVal;
        mActivationRequired = bActivationRequired;
        mRestrictions = restrictions;
    }

    private boolean isFeatureEnabled(long enumbits) {
        // All bits of lEnumVal must be present: with lEnumVal 0x4, enumbits 0x6 gives 0x4 and
        // matches, while 0x3 gives 0 and does not.
        return (enumbits & lEnumVal) == lEnumVal;
    }

    private boolean supports(Context context) {
        // No restrictions means supported; otherwise the first unsupported check returns false.
        if (mRestrictions != null) {
            for (FeatureCheck restriction : mRestrictions) {
                if (!restriction.isSupported(context))
                    return false;
            }
        }
        return true;
    }

    public boolean isActivationRequired() {
        return mActivationRequired;
    }

    public boolean isDisplayed(Context context) {
        final ConfigManager cfgMgr = ConfigManager.getInstance(context);
        return this.isFeatureEnabled(cfgMgr.getMssDisplayEnum()) && this.supports(context);
    }

    public boolean isEnabled(Context context) {
        final ConfigManager cfgMgr = ConfigManager.getInstance(context);
        return this.isFeatureEnabled(cfgMgr.getLicenseEnum()) && this.supports(context);
    }

    public boolean isEnabled(Context context, int mss_state) {
        final ConfigManager cfgMgr = ConfigManager.getInstance(context);
        return this.isFeatureEnabled(cfgMgr.getMssEnum(mss_state)) && this.supports(context);
    }

    public boolean isPremium(Context context){
        final ConfigManager cfgMgr = ConfigManager.getInstance(context);
        // Premium means not displayed, or displayed but with its bits missing from the free mask;
        // EWS with free mask 0x1 is not premium, with 0x0 it is.
        return !isDisplayed(context) || !isFeatureEnabled(cfgMgr.getMssFreeEnum());
    }
}
