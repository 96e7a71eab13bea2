package com.zenrivio.plugin;

import android.content.res.Resources;

/**
 * A loaded plugin: resources that overlay the host's, and optionally its own classes.
 */
public interface Plugin {
    /**
     * Creates the plugin's resources for the given host resources.
     */
    PluginResources createResources(Resources hostResources);

    /**
     * @return a name that tells this plugin apart from others
     */
    String getName();

    /**
     * @return the plugin's class loader, or null when it brings no classes
     */
    ClassLoader getClassLoader();
}
