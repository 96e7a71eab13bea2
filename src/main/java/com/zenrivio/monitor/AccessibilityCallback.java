package com.zenrivio.monitor;

import android.view.accessibility.AccessibilityEvent;

/**
 * Implementations are called synchronously during dispatch, one after another.
 */
public interface AccessibilityCallback{
    void onServiceStateChanged(boolean isEnabled);

    void onAccessibilityEvent(AccessibilityEvent event);
}
