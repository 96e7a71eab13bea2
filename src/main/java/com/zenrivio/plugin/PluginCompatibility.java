package com.zenrivio.plugin;

/**
 * Implemented inside a plugin package as com.zenrivio.plugin.ConcretePluginCompatibility: the
 * host versions (a.b.c.d) the plugin was built for.
 */
public interface PluginCompatibility {
    String getTargetVersion();

    String getRequiredVersion();
}
