package com.zenrivio.monitor;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.zenrivio.executor.CountedCollection;
import com.zenrivio.executor.SortedCollection;
import com.zenrivio.debug.DebugLog;

import java.util.Iterator;

/**
 * Singleton that reports whether MMSAccessibilityService is enabled and relays that service's
 * callbacks to its own subscribers.
 */
public final class AccessibilityServiceChecker {

    static final String logTag = AccessibilityServiceChecker.class.getName();

    private final CountedCollection<AccessibilityCallback> callbacks = new SortedCollection<AccessibilityCallback>();
    private String serviceComponent;
    private AccessibilityCallback bridge;
    private TextUtils.SimpleStringSplitter splitter;
    private Context context;

    private static volatile AccessibilityServiceChecker instance = null;

    private AccessibilityServiceChecker(Context context) {
        this.context = context.getApplicationContext();
        // The enabled-services setting is a colon-separated list of component names.
        splitter = new TextUtils.SimpleStringSplitter(':');
        StringBuilder builder = new StringBuilder();
        // Builds the long "package/fully.qualified.Class" form. An entry written in the short
        // ".Class" form would not match.
        builder.append(this.context.getPackageName()).append("/")
            .append(MMSAccessibilityService.class.getName());
        serviceComponent = builder.toString();
        bridge = new AccessibilityServiceBridge(this);
        // Registration happens once, when the first instance is built, and stays for the life of
        // the process.
        MMSAccessibilityService.addCallback(bridge);
    }

    public static AccessibilityServiceChecker getInstance(Context context) {
        // A null context returns null even when an instance already exists.
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (AccessibilityServiceChecker.class) {
                if (instance == null) {
                    instance = new AccessibilityServiceChecker(context);
                }
            }
        }
        return instance;
    }

    void dispatchEvent(AccessibilityEvent event) {
        if (callbacks.size() > 0) {
            Iterator<AccessibilityCallback> iterator = callbacks.asCollection().iterator();
            AccessibilityCallback callback;

            while (iterator.hasNext()) {
                callback = iterator.next();
                callback.onAccessibilityEvent(event);
            }
        }
    }

    void dispatchStateChange(boolean isEnabled) {
        if (callbacks.size() > 0) {
            Iterator<AccessibilityCallback> iterator = callbacks.asCollection().iterator();
            AccessibilityCallback callback;

            while (iterator.hasNext()) {
                callback = iterator.next();
                callback.onServiceStateChanged(isEnabled);
            }
        }
    }

    /**
     * Adding the same callback twice still delivers each event once.
     */
    public void addCallback(AccessibilityCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * @return true if accessibility is on and the MMS accessibility service is among the enabled services
     */
    public boolean isServiceEnabled() {
        // Defaults to 0 when the setting is absent.
        int enabled = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        String setting = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        if (DebugLog.isLoggable(logTag, Log.DEBUG)) {
            DebugLog.debug(logTag, "Accessibility state = " + enabled + 
                    ", Enabled Services = " + setting);
        }

        // Requires accessibility to be on globally and a whole list entry to match, ignoring case.
        if (enabled == 1 && setting != null) {
            TextUtils.SimpleStringSplitter splitter = this.splitter;
            splitter.setString(setting);
            while (splitter.hasNext()) {
                String compStrs = splitter.next();
                if (compStrs.equalsIgnoreCase(serviceComponent)) {
                    if (DebugLog.isLoggable(logTag, Log.DEBUG)) {
                        DebugLog.debug(logTag, serviceComponent + " is Enabled");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void removeCallback(AccessibilityCallback callback) {
        callbacks.remove(callback);
    }
}
