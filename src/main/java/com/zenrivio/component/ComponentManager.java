package com.zenrivio.component;

import com.zenrivio.inflater.InflateGroup;

/**
 * base interface for Component Managers
 *
 */
public interface ComponentManager extends InflateGroup {

}
