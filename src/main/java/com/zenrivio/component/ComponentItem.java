package com.zenrivio.component;

import com.zenrivio.inflater.Inflatable;

/**
 * marker interface for an object that can be managed by a ComponentManager
 *
 */
public interface ComponentItem extends Inflatable {
    /**
     * Initializes the ComponentItem.
     */
    public void initialize();
}
