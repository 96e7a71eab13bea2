/*
 * Keeps a registry of capabilities, filled as child items are added through addItem2 and looked up
 * by each capability's own name. Items that are not capabilities are only logged at warning level.
 * The constructors and lifecycle callbacks do nothing.
 */
package com.zenrivio.capability;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.FrameworkComponent;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;

import java.util.HashMap;
import java.util.Map;

public class CapabilityManagerImpl implements CapabilityManager, FrameworkComponent,
        InflateGroup<Inflatable> {

    /**
     * Keyed by getName(), so a second capability with the same name replaces the first: adding two
     * items both named mfe:badge leaves only the later one.
     */
    private Map<String, Capability> capabilities = new HashMap<>();

    public CapabilityManagerImpl(Context context) {
        //  empty
    }

    public CapabilityManagerImpl(Context context, AttributeSet attrs) {
        //  empty
    }

    @Override
    public void onInitialize() {
        //  empty
    }

    @Override
    public void onLowMemory() {
        //  empty
    }

    @Override
    public void finish() {
        //  empty
    }

    @Override
    public Capability getCapability(String name) {
        // Returns null for a name that was never registered.
        return capabilities.get(name);
    }

    @Override
    public void addItem2(Inflatable item) {
        if (item instanceof Capability) {
            capabilities.put(((Capability) item).getName(), (Capability) item);

        } else {
            if (DebugLog.isLoggable("CapabilityManagerImpl", Log.WARN)) {
                DebugLog.warn("CapabilityManagerImpl", "addItem() doens't support " +
                        item.getClass().getName());
            }
        }
    }

    @Override
    public String getName2() {
        return "mfe:CapabilityManager";
    }

}
