/*
 * Composite device-admin capability. It collects the DeviceAdmin children added through addItem2
 * and logs any other item at warning level.
 */
package com.zenrivio.capability.deviceadmin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.capability.Capability;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;

import java.util.LinkedList;
import java.util.List;

public class DeviceAdminCapabilityImpl implements DeviceAdmin, Inflatable, InflateGroup<Inflatable> {

    /**
     * Holds the children in the order they were added.
     */
    private final List<Capability> capabilities = new LinkedList<>();

    public DeviceAdminCapabilityImpl(Context context, AttributeSet attrs) {
        //  empty
    }

    @Override
    public String getName() {
        return "mfe:DeviceAdminCapability";
    }

    @Override
    public void addItem2(Inflatable item) {
        // This class is itself a DeviceAdmin, so a nested composite is accepted here as a child.
        if (item instanceof DeviceAdmin) {
            capabilities.add((Capability)item);
            DebugLog.debug("DeviceAdminCapabilityImpl", "addItem() " + item.getClass().getName());

        } else {
            if (DebugLog.isLoggable("DeviceAdminCapabilityImpl", Log.WARN)) {
                DebugLog.warn("DeviceAdminCapabilityImpl", "addItem() doens't support " +
                        item.getClass().getName());
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // Reports enabled with or without children, so an empty composite still counts as enabled.
        return true;
    }

    @Override
    public void finish() {
        //  empty
    }
}
