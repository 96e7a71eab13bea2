package com.zenrivio.app;

import com.zenrivio.plugin.PluginService;

/**
 * Base class for the application's services, which reads resources through the plugin host as
 * {@link BaseActivity} does.
 */
public abstract class BaseService extends PluginService {
}
