/*
 * Default rule for the pre-installation monitor composite: it is satisfied when at least one item
 * is an AppPreInstallationMonitor that reports enabled.
 */
package com.zenrivio.capability.applicationsecurity;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.capability.Capability;
import com.zenrivio.inflater.Inflatable;

import java.util.Collection;

public class DefaultAppPreInstallationMonitorCapabilityStrategy implements
        AppPreInstallationMonitorStrategy, Inflatable {

    public DefaultAppPreInstallationMonitorCapabilityStrategy() {
        //  empty
    }

    public DefaultAppPreInstallationMonitorCapabilityStrategy(Context context, AttributeSet attrs) {
        //  empty
    }

    private boolean isItemEnabled(Capability item) {
        // An item of any other capability type counts as disabled, even if its isEnabled returns
        // true.
        return ((item instanceof AppPreInstallationMonitor) && item.isEnabled());
    }

    @Override
    public boolean isSatisfied(Collection<Capability> items) {
        boolean result = false;

        // A null or empty collection leaves the result false. Otherwise the loop stops at the
        // first enabled monitor, so later items are not queried.
        if (items != null && items.size() != 0) {
            for (Capability item : items) {
                if (isItemEnabled(item)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
