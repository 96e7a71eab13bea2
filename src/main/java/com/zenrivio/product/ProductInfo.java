package com.zenrivio.product;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zenrivio.debug.DebugLog;

/**
 * Product strings and properties of the running package. Never returns null.
 */
public final class ProductInfo {

    private ProductInfo() {
    }

    /**
     * Returns the string resource of the given name, or the property of that name when the
     * resource does not exist.
     */
    public static String getProductString(Context context, String name) {
        final int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return (id != 0) ? context.getString(id) : getProperty(context, name);
    }

    /**
     * Properties: "product_name" is the application label, "product_verName" the version name.
     * An unknown name gives "".
     */
    public static String getProperty(Context context, String name) {
        String value = null;
        try {
            if ("product_name".equals(name)) {
                value = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            } else if ("product_verName".equals(name)) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                value = info.versionName;
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable("ProductInfo", "getProperty(" + name + ")", e);
        }
        return (value == null) ? "" : value;
    }
}
