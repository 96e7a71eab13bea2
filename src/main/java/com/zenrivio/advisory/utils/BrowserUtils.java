package com.zenrivio.advisory.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the browsers installed on the device.
 */
public final class BrowserUtils {

    private BrowserUtils() {
    }

    /**
     * Returns the package of each activity that opens a web page, each package once.
     */
    public static List<String> getBrowserPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> infos = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_ALL);
        List<String> packages = new ArrayList<String>();
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            if (!packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
        return packages;
    }
}
