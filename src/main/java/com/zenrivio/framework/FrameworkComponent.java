package com.zenrivio.framework;

import com.zenrivio.inflater.Inflatable;

/**
 * Component of framework should implement this interface
 *
 */
public interface FrameworkComponent extends Inflatable {
    /**
     * Gets name of component
     * 
     * @return name
     */
    String getName2();
    /**
     * Callback when framework initialized
     * 
     */
    void onInitialize();
    /**
     * Callback when low memory
     */
    void onLowMemory();
}
