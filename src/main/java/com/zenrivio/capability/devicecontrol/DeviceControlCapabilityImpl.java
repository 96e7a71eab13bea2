/*
 * Composite device-control capability that hands its enabled state to a strategy applied to the
 * DeviceControl children added through addItem2. A strategy item added as a child replaces the
 * default strategy, with the last one winning. Other items are logged at warning level. Since the
 * class is itself a DeviceControl, composites can nest, and the default strategy then queries the
 * nested one like any other child.
 */
package com.zenrivio.capability.devicecontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.capability.Capability;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;

import java.util.LinkedList;
import java.util.List;

public class DeviceControlCapabilityImpl implements DeviceControl, Inflatable, InflateGroup<Inflatable> {

    /**
     * Kept in insertion order, which is the order the default strategy checks them in.
     */
    private final List<Capability> capabilities = new LinkedList<>();
    private DeviceControlStrategy strategy = new DefaultDeviceControlCapabilityStrategy();

    public DeviceControlCapabilityImpl(Context context, AttributeSet attrs) {
        //  empty
    }

    @Override
    public String getName() {
        return "mfe:DeviceControlCapability";
    }

    @Override
    public void addItem2(Inflatable item) {
        if (item instanceof DeviceControl) {
            capabilities.add((Capability)item);

            if (DebugLog.isLoggable("DeviceControlCapabilityImpl", Log.DEBUG)) {
                DebugLog.debug("DeviceControlCapabilityImpl",
                        "addItem() " + item.getClass().getName());
            }

        } else if (item instanceof DeviceControlStrategy) {
            strategy = (DeviceControlStrategy) item;

            if (DebugLog.isLoggable("DeviceControlCapabilityImpl", Log.DEBUG)) {
                DebugLog.debug("DeviceControlCapabilityImpl",
                        "addItem() " + item.getClass().getName());
            }

        } else {
            if (DebugLog.isLoggable("DeviceControlCapabilityImpl", Log.WARN)) {
                DebugLog.warn("DeviceControlCapabilityImpl", "addItem() doens't support " +
                        item.getClass().getName());
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // A null strategy yields false. With the default strategy, a disabled child followed by an
        // enabled one gives true, and no children give false.
        return (strategy != null ? strategy.isSatisfied(capabilities) : false);
    }

    @Override
    public void finish() {
        //  empty
    }
}
