/*
 * Inflated email capability node that always reports itself enabled under the name
 * mfe:EmailCapability. During inflation addItem2 keeps children that are themselves
 * EmailCapability in a list and logs a warning for any other child type. The constructor and
 * finish take no action.
 */
package com.zenrivio.capability.email;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.capability.Capability;
import com.zenrivio.debug.Tracer;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * {@link EmailCapability} implementation.
 * 
 */

public class EmailCapabilityImpl implements EmailCapability, Inflatable, InflateGroup<Inflatable> {
    
    /**
     * Candidate capability objects
     */
    private final List<Capability> capabilities = new LinkedList<Capability>();

    /**
     * Constructor
     * 
     * @param context
     *        the context.
     * @param attrs
     *        the attribute set.
     */
    public EmailCapabilityImpl(Context context, AttributeSet attrs) {
    }
    
    @Override
    public void finish() {
    }

    @Override
    public String getName() {
        return "mfe:EmailCapability";
    }    
    
    @Override
    public void addItem2(Inflatable obj) {
        // Only EmailCapability children are kept; the cast to Capability holds because
        // EmailCapability extends it.
        if (obj instanceof EmailCapability) {
            capabilities.add((Capability) obj);
            
            Tracer.d("DeviceAdminCapabilityImpl", "addItem() " + obj.getClass().getName());
        } else {
            // Checking the level first skips building the message string when warnings are not
            // logged.
            if (Tracer.isLoggable("DeviceAdminCapabilityImpl", Log.WARN)) {
                Tracer.w("DeviceAdminCapabilityImpl", "addItem() doens't support " + obj.getClass().getName());
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
