/*
 * Gives a service the PluginHost class loader, wrapped resources and a wrapped layout inflater.
 * The resources and the inflater are wrapped once and then cached for the life of the service.
 */
package com.zenrivio.plugin;

import android.app.Service;
import android.content.res.Resources;
import android.view.LayoutInflater;

public abstract class PluginService extends Service {
	
private Resources resources = null;
	
	private LayoutInflater layoutInflater = null;
	
	@Override
	public ClassLoader getClassLoader() {
		ClassLoader c = PluginHost.getInstance(this).getClassLoader();
		return (c == null) ? super.getClassLoader() : c;
	}
	
	@Override
	public Resources getResources() {
		if (resources == null) {
			// Reads super.getResources() so the wrapping cannot recurse into this override.
			resources = PluginHost.getInstance(this).wrapResources(
					super.getResources());
		}
		return resources;
	}
	
	@Override
	public Object getSystemService(String name) {
		// Only the layout inflater service is wrapped; any other name goes to the superclass.
		if (LAYOUT_INFLATER_SERVICE.equals(name)) {
			if (layoutInflater == null) {
				layoutInflater = PluginHost.getInstance(this).wrapLayoutInflater(
						this, (LayoutInflater) super.getSystemService(name));
			}
			return layoutInflater;
		}
		return super.getSystemService(name);
	}
}
