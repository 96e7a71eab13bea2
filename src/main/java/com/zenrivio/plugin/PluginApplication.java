/*
 * Applies the same resource, class-loader and inflater wrapping as the plugin activities, but at
 * application scope and without a plugin flag. It also starts PluginHost in onCreate and passes on
 * low-memory events.
 */
package com.zenrivio.plugin;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;

public class PluginApplication extends Application {
	private volatile Resources pluginResources = null;
	
	/**
	 * Retries wrapping on every call while PluginHost returns null.
	 */
	private final boolean ensureResources() {
		if (pluginResources == null) {
			pluginResources = PluginHost.getInstance(this).wrapResources(
					super.getResources());
		}
		return (pluginResources != null);
	}
	
	@Override
	public ClassLoader getClassLoader() {
		ClassLoader c = PluginHost.getInstance(this).getClassLoader();
		return (c == null) ? super.getClassLoader() : c;
	}
	
	@Override
	public Resources getResources() {
		if (ensureResources()) return pluginResources;
		return super.getResources();
	}
	
	/**
	 * Builds a new wrapped inflater on each request instead of caching one.
	 */
	@Override
	public Object getSystemService(String name) {
		Object obj = super.getSystemService(name);
		if (LAYOUT_INFLATER_SERVICE.equals(name) && (obj instanceof LayoutInflater)) {
			obj = PluginHost.getInstance(this).wrapLayoutInflater(this, (LayoutInflater)obj);
		}
		return obj;
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (ensureResources()) {
			pluginResources.updateConfiguration(newConfig, super.getResources().getDisplayMetrics());
		}
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate, so the application is fully created before the host
		// initializes.
		PluginHost.getInstance(this).init();
	}
	

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		PluginHost.getInstance(this).onLowMemory();
	}

}
