/*
 * FeatureCheck that reports whether the running SDK level is at least a threshold, or, with invert
 * set, whether it is below it. getInstance hands out one shared gate per threshold and invert pair
 * from two lazily created static caches. Each gate computes its answer once and then returns the
 * cached result.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

public class SdkVersionGate implements FeatureCheck {
	private static SparseArray<FeatureCheck> sdkGateCache;
	private static SparseArray<FeatureCheck> sdkGateCacheAlt;
	private final boolean invert;
	private Boolean cachedResult = null;
	private final int sdkThreshold;

	protected SdkVersionGate(final int sdkThreshold, final boolean invert) {
		this.sdkThreshold = sdkThreshold;
		this.invert = invert;
	}

	/**
	 * Synchronized on the class, which guards both static caches.
	 */
	public static synchronized FeatureCheck getInstance(final int sdkThreshold, final boolean invert) {
		SparseArray<FeatureCheck> explCache;

		if (!invert) {
			if (null == sdkGateCache) {
				sdkGateCache = new SparseArray<FeatureCheck>();
			}
			explCache = sdkGateCache;
		} else {
			if (null == sdkGateCacheAlt) {
				sdkGateCacheAlt = new SparseArray<FeatureCheck>();
			}

			explCache = sdkGateCacheAlt;
		}

		FeatureCheck check = explCache.get(sdkThreshold);

		if (null == check) {
			check = new SdkVersionGate(sdkThreshold, invert);
			explCache.put(sdkThreshold, check);
		}

		return check;
	}

	@Override
	public synchronized boolean isSupported(final Context ctx) {
		// For example, SDK 21 with threshold 23 and invert true gives false != true, which is
		// true.
		if (null == cachedResult) {
			// XOR(a, b), evaluate as true only if strict one of it is true.
			cachedResult = (Build.VERSION.SDK_INT >= sdkThreshold) != invert;
		}

		return cachedResult;
	}
}
