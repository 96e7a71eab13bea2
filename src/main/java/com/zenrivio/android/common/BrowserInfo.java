package com.zenrivio.android.common;

import android.content.ComponentName;
import android.net.Uri;

/**
 * A browser whose history is watched: its component and its history content Uri.
 */
public class BrowserInfo {
    /** The watched browser and its history provider. */
    public static final BrowserInfo CHROME = new BrowserInfo(
            new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"),
            Uri.parse("content://com.android.chrome.browser/history"));

    public final ComponentName componentName;
    public final Uri historyUri;

    public BrowserInfo(ComponentName componentName, Uri historyUri) {
        this.componentName = componentName;
        this.historyUri = historyUri;
    }
}
