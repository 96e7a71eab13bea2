package com.zenrivio.android.core;

import android.content.ComponentName;

/**
 * A browser that safe browsing supports: its launch component and whether it is the default.
 */
public class BrowserEntry {
    public final ComponentName component;
    public final boolean isDefault;

    public BrowserEntry(ComponentName component, boolean isDefault) {
        this.component = component;
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        return component.flattenToShortString() + (isDefault ? " (default)" : "");
    }
}
