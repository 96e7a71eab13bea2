package com.zenrivio.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Simple class that provides help around package handling.
 *
 */
public class PackageUtils {

    /**
     * Returns the package name of the given context.
     */
    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    /**
     * Passes the package name to Uri.fromParts with an empty second part and no fragment.
     */
    public static Uri getPackageUri(Context ctx) {
        return Uri.fromParts(getPackageName(ctx), "", null);
    }

}
