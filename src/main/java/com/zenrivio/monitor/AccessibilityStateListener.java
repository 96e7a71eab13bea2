package com.zenrivio.monitor;

import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.zenrivio.debug.DebugLog;

/**
 * Pre-Lollipop listener that relays system accessibility on/off changes to the service's
 * callbacks.
 */
class AccessibilityStateListener implements
        AccessibilityManager.AccessibilityStateChangeListener {

    final MMSAccessibilityService service;

    AccessibilityStateListener(MMSAccessibilityService s) {
        this.service = s;
    }

    @Override
    public void onAccessibilityStateChanged(boolean isEnabled) {
        if (DebugLog.isLoggable(MMSAccessibilityService.logTag, Log.DEBUG)) {
            DebugLog.debug(MMSAccessibilityService.logTag,
                    "onAccessibilityStateChanged. Switch on: " + isEnabled);
        }
        service.dispatchStateChange(isEnabled);
        // On disable, the listener removes itself and clears the field. No further changes arrive
        // until onCreate registers a new one.
        if (!isEnabled)
        {
            if (service.accessibilityManager != null && service.stateListener != null)
            {
                service.accessibilityManager.removeAccessibilityStateChangeListener(service.stateListener);
                service.stateListener = null; 
            }   
        }
    }
}
