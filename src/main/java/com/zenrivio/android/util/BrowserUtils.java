package com.zenrivio.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrivio.android.config.ConfigManager2;

import java.util.Locale;

/**
 * Sends intents to a given browser.
 */
public final class BrowserUtils {

    private BrowserUtils() {
    }

    /**
     * Starts the intent in the given browser component (any browser when null), in the browser's
     * own window for this application.
     */
    public static void startBrowserIntent(Context context, Intent intent, ComponentName component) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (component != null) {
            intent.setComponent(component);
            ConfigManager2 config = ConfigManager2.getInstance();
            if (config != null) {
                config.runtimeConfig.putApplicationId(intent, component.getPackageName());
            }
        }
        context.startActivity(intent);
    }

    /**
     * Sends the intent to the browser that is in front.
     */
    public static void sendToBrowser(Context context, Intent intent, ComponentName component) {
        startBrowserIntent(context, intent, component);
    }

    /**
     * Opens the URL in the given browser.
     */
    public static void openUrl(Context context, String url, ComponentName component) {
        startBrowserIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), component);
    }

    /**
     * @return the language code for the block page, from the device locale
     */
    public static String getSaLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
