/*
 * Composite pre-installation monitor capability. Child items added through addItem2 are sorted by
 * type: monitor capabilities are collected, a strategy item replaces the current strategy, and
 * anything else is logged at warning level. The strategy decides whether the composite is enabled
 * by looking at the collected children, and it does so afresh on each isEnabled call. Because the
 * class is itself an AppPreInstallationMonitor, one instance can be added as a child of another.
 */
package com.zenrivio.capability.applicationsecurity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.capability.Capability;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;

import java.util.LinkedList;
import java.util.List;

public class AppPreInstallationMonitorCapabilityImpl implements AppPreInstallationMonitor,
        Inflatable, InflateGroup<Inflatable> {

    /**
     * Kept in insertion order, which is the order the default strategy checks them in.
     */
    private final List<Capability> capabilities = new LinkedList<>();
    /**
     * Used until a strategy item is added. Each later strategy item replaces the previous one, so
     * the last one added wins.
     */
    private AppPreInstallationMonitorStrategy strategy =
            new DefaultAppPreInstallationMonitorCapabilityStrategy();

    public AppPreInstallationMonitorCapabilityImpl(Context context, AttributeSet attrs) {
        //  empty
    }

    @Override
    public String getName() {
        return "mfe:AppPreInstallationMonitorCapability";
    }

    @Override
    public void addItem2(Inflatable item) {
        if (item instanceof AppPreInstallationMonitor) {
            capabilities.add((Capability) item);

            if (DebugLog.isLoggable("AppPreInstallationMonitorCapabilityImpl", Log.DEBUG)) {
                DebugLog.debug("AppPreInstallationMonitorCapabilityImpl",
                        "addItem() " + item.getClass().getName());
            }

        } else if (item instanceof AppPreInstallationMonitorStrategy) {
            strategy = (AppPreInstallationMonitorStrategy) item;

            if (DebugLog.isLoggable("AppPreInstallationMonitorCapabilityImpl", Log.DEBUG)) {
                DebugLog.debug("AppPreInstallationMonitorCapabilityImpl",
                        "addItem() " + item.getClass().getName());
            }

        } else {
            if (DebugLog.isLoggable("AppPreInstallationMonitorCapabilityImpl", Log.WARN)) {
                DebugLog.warn("AppPreInstallationMonitorCapabilityImpl",
                        "addItem() doens't support " + item.getClass().getName());
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // With the default strategy, a composite with no children reports false.
        return strategy.isSatisfied(capabilities);
    }

    @Override
    public void finish() {
        //  empty
    }
}
