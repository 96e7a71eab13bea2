/*
 * Asks the package manager whether this package holds a given permission, optionally inverted.
 * getOrCreate returns one cached instance per permission and negate flag, so each pair is
 * evaluated at most once per process.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class PermissionCheck implements FeatureCheck {
    private static HashMap<String, FeatureCheck> cacheDirect = null;
    private static HashMap<String, FeatureCheck> cacheNegated = null;

    protected PermissionCheck(final String permission, final boolean negate) {
        this.permission = permission;
        this.negate = negate;
    }

    private final String permission;
    private final boolean negate;

    public synchronized static FeatureCheck getOrCreate(final String permission, final boolean negate) {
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
        FeatureCheck featureCheck = cache.get(permission);
        if (featureCheck == null) {
            featureCheck = new PermissionCheck(permission, negate);
            cache.put(permission, featureCheck);
        }
        return featureCheck;
    }

    private Boolean cachedResult = null;

    @Override
    public synchronized boolean isSupported(Context ctx) {
        // Only the context of the first call is used. The granted flag is compared with !negate,
        // so granted with negate true gives true == false, which is false.
        if (cachedResult == null) {
            cachedResult = (ctx.getPackageManager().checkPermission(permission, ctx.getPackageName())
                    == PackageManager.PERMISSION_GRANTED) == !negate;
        }
        return cachedResult;
    }
}
