/*
 * Inflated node whose enabled state comes from a pluggable strategy. addItem2 sorts each inflated
 * child into the candidate capability list or the strategy slot, and isEnabled passes that list to
 * the strategy. Children must therefore be added before isEnabled is asked, and with no strategy
 * the answer is false whatever capabilities are present.
 */
package com.zenrivio.capability.filesystemsecurity;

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
 * {@link FileChangeMonitorCapability} implementation.
 * 
 */
public class FileChangeMonitorCapabilityImpl implements FileChangeMonitorCapability,
        Inflatable, InflateGroup<Inflatable> {
    
    /**
     * Candidate capability objects
     */
    private final List<Capability> capabilities = new LinkedList<Capability>();
    
    /**
     * Selected strategy object 
     */
    private FileChangeMonitorStrategy strategy = null;
    
    /**
     * Constructor
     * 
     * @param context
     *        the context.
     * @param attrs
     *        the attribute set.
     */
    public FileChangeMonitorCapabilityImpl(Context context, AttributeSet attrs) {
    }

    @Override
    public void finish() {
    }
    
    @Override
    public String getName() {
        return "mfe:FileChangeMonitorCapability";
    }

    @Override
    public void addItem2(Inflatable obj) {
        // An object that is both a capability and a strategy lands only in this first branch.
        if (obj instanceof FileChangeMonitorCapability) {
            capabilities.add((Capability) obj);
            
            if (Tracer.isLoggable("FileChangeMonitorCapabilityImpl", Log.DEBUG)) {
                Tracer.d("FileChangeMonitorCapabilityImpl", "addItem() " + obj.getClass().getName());
            }
        } else if (obj instanceof FileChangeMonitorStrategy) {
            // A later strategy child replaces an earlier one, so only the last one is consulted.
            strategy = (FileChangeMonitorStrategy) obj;
            
            if (Tracer.isLoggable("FileChangeMonitorCapabilityImpl", Log.DEBUG)) {
                Tracer.d("FileChangeMonitorCapabilityImpl", "addItem() " + obj.getClass().getName());
            }
        } else {
            if (Tracer.isLoggable("FileChangeMonitorCapabilityImpl", Log.WARN)) {
                Tracer.w("FileChangeMonitorCapabilityImpl", "addItem() doens't support " +
                        obj.getClass().getName());
            }
        }
    }

    @Override
    public boolean isEnabled() {
        boolean result = false;
        
        // With DefaultFileChangeMonitorCapabilityStrategy, one enabled child among any number
        // gives true, and an empty list gives false.
        if (strategy != null) {
            result = strategy.isSatisfied(capabilities);
        }
        
        // The level check avoids building the log string when debug output is off.
        if (Tracer.isLoggable("FileChangeMonitorCapabilityImpl", Log.DEBUG)) {
            Tracer.d("FileChangeMonitorCapabilityImpl", "isSupported return: " + result);
        }
        
        return result;
    }
}
