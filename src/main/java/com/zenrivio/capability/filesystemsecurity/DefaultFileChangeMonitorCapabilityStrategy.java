/*
 * Decides file change monitor support by scanning a capability collection for an enabled
 * FileChangeMonitorCapability; both constructors leave no state, so one instance can judge any
 * collection.
 */
package com.zenrivio.capability.filesystemsecurity;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.capability.Capability;
import com.zenrivio.inflater.Inflatable;

import java.util.Collection;

/**
 * {@link FileChangeMonitorStrategy} implementation.
 * 
 */
public class DefaultFileChangeMonitorCapabilityStrategy implements
        FileChangeMonitorStrategy, Inflatable {
    public DefaultFileChangeMonitorCapabilityStrategy() {
    }

    public DefaultFileChangeMonitorCapabilityStrategy(Context context,
            AttributeSet attrs) {
    }

    /**
     * Satisfied when at least one enabled file change monitor capability is present.
     */
    @Override
    public boolean isSatisfied(Collection<Capability> capabilities) {
        boolean result = false;
        
        // Null or empty input leaves the result false; e.g. a FileOpCapability followed by an
        // enabled FileChangeMonitorCapability gives false, then true.
        if (capabilities != null && capabilities.size() != 0) {
            for (Capability capability : capabilities) {
                // The loop never stops early, so isEnabled is called on every matching entry, but
                // && skips the call for entries of other types.
                result |= capability instanceof FileChangeMonitorCapability
                        && capability.isEnabled();
            }
        }
        
        return result;
    }
}
