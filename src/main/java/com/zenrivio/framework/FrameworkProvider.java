/*
 * Contract for a component source: managers to register, extension items for each manager name,
 * and alias lookup.
 */
package com.zenrivio.framework;

import com.zenrivio.inflater.Inflatable;

import java.util.Collection;

public interface FrameworkProvider extends Inflatable {
    Collection<FrameworkComponent> getManagers();
    Collection<Object> getExtensions(String delegate);
    String getServiceName(String name);
}
