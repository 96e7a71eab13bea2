/*
 * Decides file operation support: the collection satisfies it when any element is an enabled
 * FileOpCapability, and the object holds no state.
 */
package com.zenrivio.capability.filesystemsecurity;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.capability.Capability;
import com.zenrivio.inflater.Inflatable;

import java.util.Collection;

/**
 * {@link FileOpStrategy} implementation.
 * 
 */
public class DefaultFileOpCapabilityStrategy implements
        FileOpStrategy, Inflatable {
    public DefaultFileOpCapabilityStrategy() {
    }

    public DefaultFileOpCapabilityStrategy(Context context, AttributeSet attrs) {
    }

    /**
     * Satisfied when at least one enabled file operation capability is present.
     */
    @Override
    public boolean isSatisfied(Collection<Capability> capabilities) {
        boolean result = false;
        
        // Null or empty collections give false; e.g. a disabled then an enabled FileOpCapability
        // give false, then true.
        if (capabilities != null && capabilities.size() != 0) {
            for (Capability capability : capabilities) {
                // Because of &&, isEnabled is only asked of FileOpCapability elements.
                result |= capability instanceof FileOpCapability
                        && capability.isEnabled();
            }
        }
        
        return result;
    }
}
