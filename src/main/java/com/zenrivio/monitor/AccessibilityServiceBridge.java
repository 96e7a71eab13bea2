package com.zenrivio.monitor;

import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.zenrivio.debug.DebugLog;

/**
 * Registered in MMSAccessibilityService's static callback list so the service's events reach the
 * checker's subscribers. Each call is forwarded unchanged.
 */
class AccessibilityServiceBridge implements AccessibilityCallback {
    final AccessibilityServiceChecker owner;

    AccessibilityServiceBridge(AccessibilityServiceChecker checker) {
        this.owner = checker;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        owner.dispatchEvent(event);
    }

    @Override
    public void onServiceStateChanged(boolean isEnabled) {
        if (DebugLog.isLoggable(AccessibilityServiceChecker.logTag, Log.DEBUG)) {
            DebugLog.debug(AccessibilityServiceChecker.logTag, "onAccessibilityServiceStatusChanged: " + isEnabled);
        }

        owner.dispatchStateChange(isEnabled);
    }
}
