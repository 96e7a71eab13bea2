package com.zenrivio.advisory.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrivio.debug.DebugLog;

/**
 * Opens a store or tracking url for an app.
 */
public final class UrlOpener {
    private static final String TAG = UrlOpener.class.getSimpleName();

    private UrlOpener() {
    }

    /**
     * Opens url in whatever handles it. When nothing does (for example a market:// url on a
     * device without a store), the app's web store page opens instead.
     *
     * @param packageName the package of the app the url is about
     */
    public static void openUrl(Context context, String url, String packageName) {
        try {
            start(context, url);
        } catch (ActivityNotFoundException e) {
            DebugLog.error(TAG, "no handler for " + url);
            try {
                start(context, "https://play.google.com/store/apps/details?id=" + packageName);
            } catch (ActivityNotFoundException e2) {
                DebugLog.error(TAG, "no browser for " + packageName);
            }
        }
    }

    private static void start(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Callers may pass the application context, which needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
