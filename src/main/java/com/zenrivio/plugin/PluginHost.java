package com.zenrivio.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.plugin.resources.ExternalAssetsPluginLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Hosts the application's plugin: the installed "&lt;package&gt;.plugin" package if there is one
 * with our signatures, otherwise the loose resource files under files/plugin/res. Resources handed
 * out are {@link PluginResources2}, which overlay the host's resources with the plugin's and with
 * the string overrides.
 */
public final class PluginHost {
	private static volatile PluginHost instance = null;

	private final Context appContext;
	/**
	 * Shared by every wrapped Resources, so attaching a plugin excludes lookups everywhere.
	 */
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	private Plugin plugin = null;
	private boolean loaded = false;

	private PluginHost(Context context) {
		final Context app = context.getApplicationContext();
		appContext = (app != null) ? app : context;
	}

	public static PluginHost getInstance(Context context) {
		if (instance == null) {
			synchronized (PluginHost.class) {
				if (instance == null) {
					instance = new PluginHost(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Loads the plugin once; later calls do nothing.
	 */
	public synchronized void init() {
		if (!loaded) {
			loaded = true;
			plugin = PluginImpl.loadApp(appContext, appContext.getPackageName() + ".plugin",
					PluginHost.class.getClassLoader());
			if (plugin == null) {
				plugin = ExternalAssetsPluginLoader.create(appContext);
			}
			if (plugin != null && DebugLog.isLoggable("PluginHost", Log.DEBUG)) {
				DebugLog.debug("PluginHost", "Plugin loaded: " + plugin.getName());
			}
		}
	}

	private synchronized Plugin getPlugin() {
		init();
		return plugin;
	}

	/**
	 * @return the host resources overlaid with the plugin's resources and the string overrides
	 */
	public Resources wrapResources(Resources resources) {
		final Plugin p = getPlugin();
		PluginResources2 wrapped = new PluginResources2(appContext, resources, lock);
		wrapped.setPlugin((p != null) ? p.createResources(resources) : null);
		return wrapped;
	}

	/**
	 * The inflater obtained from a plugin context already reads that context's (wrapped)
	 * resources, so it is used as it is.
	 */
	public LayoutInflater wrapLayoutInflater(Context context, LayoutInflater inflater) {
		return inflater;
	}

	public MenuInflater wrapMenuInflater(Context context, MenuInflater inflater) {
		return inflater;
	}

	/**
	 * @return the plugin's class loader, or null to use the host's
	 */
	public ClassLoader getClassLoader() {
		final Plugin p = getPlugin();
		return (p != null) ? p.getClassLoader() : null;
	}

	/**
	 * Nothing is cached by the host itself; each wrapped Resources keeps its own caches.
	 */
	public void onLowMemory() {
	}
}
