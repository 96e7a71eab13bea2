package com.zenrivio.android.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.android.core.BrowserEntry;

/**
 * The browsers safe browsing supports, and starting one of them.
 */
public final class BrowserLauncher {
    /** The supported browsers; an installed one is found by its package. */
    public static final BrowserEntry[] browsers = {
        new BrowserEntry(BrowserInfo.CHROME.componentName, false)
    };

    private BrowserLauncher() {
    }

    /**
     * Starts the given browser, or the default browser when it is null or cannot be launched.
     */
    public static void launch(Context context, ComponentName browser) {
        Intent intent = (browser != null)
                ? context.getPackageManager().getLaunchIntentForPackage(browser.getPackageName()) : null;
        if (intent == null) {
            intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
