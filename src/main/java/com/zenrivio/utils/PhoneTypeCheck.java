/*
 * Compares the TelephonyManager phone type with a given int, optionally inverted, and shares one
 * instance per type and flag through int-keyed sparse arrays.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

public class PhoneTypeCheck implements FeatureCheck {

	private static SparseArray<FeatureCheck> cacheDirect = null;
	private static SparseArray<FeatureCheck> cacheNegated = null;

	private final int phoneType;
	private final boolean negate;

	protected PhoneTypeCheck(int phone, boolean negate) {
		this.phoneType = phone;
		this.negate = negate;
	}

	public synchronized static FeatureCheck getOrCreate(int phoneType, boolean negate) {
		SparseArray<FeatureCheck> cache;
		if (!negate) {
			if (cacheDirect == null) {
				cacheDirect = new SparseArray<FeatureCheck>();
			}
			cache = cacheDirect;
		} else {
			if (cacheNegated == null) {
				cacheNegated = new SparseArray<FeatureCheck>();
			}
			cache = cacheNegated;
		}
		FeatureCheck featureCheck = cache.get(phoneType);
		if (featureCheck == null) {
			featureCheck = new PhoneTypeCheck(phoneType, negate);
			cache.put(phoneType, featureCheck);
		}
		return featureCheck;
	}

	private Boolean cachedResult = null;

	@Override
	public synchronized boolean isSupported(Context ctx) {
		if (cachedResult == null) {
			boolean supported = false;
			TelephonyManager telMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);			
			// Without a telephony service the type counts as not matching, so a negated check then
			// reports true.
			if (telMgr != null) {
				supported = telMgr.getPhoneType() == phoneType;
			}
			// Same as supported XOR negate: supported false with negate true gives true.
			cachedResult = supported == negate ? false : true;
		}
		return cachedResult;
	}
}
