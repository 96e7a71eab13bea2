/*
 * Swaps an activity's resources, layout inflater and menu inflater for plugin-aware versions that
 * PluginHost wraps around the superclass objects. Each wrapper is built lazily on first use and
 * then reused. When the activity is not a plugin, every getter falls back to the superclass
 * object.
 */
package com.zenrivio.plugin;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MenuInflater;

import com.zenrivio.fragment.FragmentExActivity;

/**
 * Generic definition of all plugin activities, which
 * allows the host to access the resources supplied by the plugin.
 */
public class PluginActivity extends FragmentExActivity {

	private volatile Resources pluginResources = null;
	private volatile LayoutInflater pluginLayoutInflater = null;
	private volatile MenuInflater pluginMenuInflater = null;
	
	private final boolean isPlugin;
	
	public PluginActivity(boolean isPlugin) {
		this.isPlugin = isPlugin;
	}
	
	/**
	 * Passes super.getResources() rather than getResources(), because the overridden getter calls
	 * this method and would recurse. If wrapping yields null, the next call tries again.
	 */
	private final boolean ensureResources() {
		if (pluginResources == null) {
			if (isPlugin) {
				pluginResources = PluginHost.getInstance(this).wrapResources(
						super.getResources());
			}
		}
		return (pluginResources != null);
	}
	
	/**
	 * The inflater handed to PluginHost comes from super.getSystemService, which avoids the
	 * override below that would otherwise loop back here.
	 */
	private final boolean ensureLayoutInflater() {
		if (pluginLayoutInflater == null) {
			if (isPlugin) {
				pluginLayoutInflater = PluginHost.getInstance(this)
						.wrapLayoutInflater(this, (LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE));
			}
		}
		return (pluginLayoutInflater != null);
	}
	
	private final boolean ensureMenuInflater() {
		if (pluginMenuInflater == null) {
			if (isPlugin) {
				pluginMenuInflater = PluginHost.getInstance(this)
						.wrapMenuInflater(this, super.getMenuInflater());
			}
		}
		return (pluginMenuInflater != null);
	}
	
	@Override
	public ClassLoader getClassLoader() {
		// Uses the class loader PluginHost reports when there is one, otherwise the activity's own
		// loader.
		ClassLoader c = PluginHost.getInstance(this).getClassLoader();
		return (c == null) ? super.getClassLoader() : c;
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return ensureLayoutInflater() ? pluginLayoutInflater : super.getLayoutInflater();
	}

	@Override
	public MenuInflater getMenuInflater() {
		return ensureMenuInflater() ? pluginMenuInflater : super.getMenuInflater();
	}

	@Override
	public Resources getResources() {
		return ensureResources() ? pluginResources : super.getResources();
	}
	
	/**
	 * Answers LAYOUT_INFLATER_SERVICE lookups with the wrapped inflater, so code that fetches the
	 * inflater through the context also inflates with plugin resources.
	 */
	@Override
	public Object getSystemService(String name) {
		if (LAYOUT_INFLATER_SERVICE.equals(name) && ensureLayoutInflater()) {
			return pluginLayoutInflater;
		}
		return super.getSystemService(name);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Updates the plugin resources with the new configuration and the host display metrics
		// before the superclass call, so the superclass already reads the new configuration during
		// the change.
		if (ensureResources()) {
			pluginResources.updateConfiguration(newConfig, super.getResources().getDisplayMetrics());
		}
		super.onConfigurationChanged(newConfig);
	}	
}
