/*
 * Callback contract for screen on/off changes and for accessibility events.
 */
package com.zenrivio.monitor;

import android.view.accessibility.AccessibilityEvent;

public interface MonitorListener {
    void onScreenStateChanged(boolean screenOn);
    void onAccessibilityEvent(AccessibilityEvent event);
}
