/*
 * Matches the device manufacturer reported by Build against a given name, optionally inverted.
 * getOrCreate hands out one shared instance per name and negate flag, and each instance computes
 * its answer once.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

public class ManufacturerCheck implements FeatureCheck {

    /**
     * Separate maps hold plain and inverted checks; both are created on first use and guarded by
     * the class lock in getOrCreate.
     */
    private static HashMap<String, FeatureCheck> cacheDirect = null;
    private static HashMap<String, FeatureCheck> cacheNegated = null;

    protected ManufacturerCheck(final String manuf, final boolean negate) {
        this.manufacturer = manuf;
        this.negate = negate;
    }
    private final String manufacturer;
    private final boolean negate;

    public synchronized static FeatureCheck getOrCreate(final String manufacturer, final boolean negate) {
        HashMap<String, FeatureCheck> cache;
        if (!negate) {
            if (cacheDirect == null) {
                cacheDirect = new HashMap<String, FeatureCheck>();
            }
            cache = cacheDirect;
        } else {
            if (cacheNegated == null) {
                cacheNegated = new HashMap<String, FeatureCheck>();
            }
            cache = cacheNegated;

        }
        FeatureCheck featureCheck = cache.get(manufacturer);
        if (featureCheck == null) {
            featureCheck = new ManufacturerCheck(manufacturer, negate);
            cache.put(manufacturer, featureCheck);

        }
        return featureCheck;
    }

    private Boolean cachedResult = null;

    @Override
    public synchronized boolean isSupported(final Context ctx) {
        if (cachedResult == null) {
            // Exact, case-sensitive match XORed with negate: for name X with negate true, a device
            // reporting X gives true != true, which is false.
            cachedResult = Build.MANUFACTURER.equals(manufacturer) != negate;
        }
        return cachedResult;
    }
}
