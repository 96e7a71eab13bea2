/*
 * Gives Resources subclasses a reflective handle on the platform's non-public
 * loadXmlResourceParser method. It also lets a subclass close its AssetManager when it is
 * finalized. The method lookup happens once, when the class loads, and every instance shares it.
 */
package com.zenrivio.plugin;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

abstract class LegacyResources extends Resources {
	
	/**
	 * Stays null if the reflective lookup fails, because the static block swallows every
	 * exception.
	 */
	private final static Method loadXmlMethod;
	/**
	 * True only when this object alone uses the AssetManager passed in, so closing it cannot
	 * affect other Resources objects.
	 */
	private final boolean ownsAssets;
	
	static {
		Method m = null;
		try {
			m = Resources.class.getDeclaredMethod(
					"loadXmlResourceParser", 
					String.class,
					int.class,
					int.class,
					String.class);
			m.setAccessible(true);
		} catch (Exception e) {}
		loadXmlMethod = m;
	}
	
	public LegacyResources(
			AssetManager assets, 
			DisplayMetrics metrics,
			Configuration config,
			boolean ownsAssets) {
		super(assets, metrics, config);
		this.ownsAssets = ownsAssets;
	}
	
	/**
	 * Invokes the non-public loader on this instance with the four arguments unchanged. A failure
	 * inside the target comes back wrapped in an InvocationTargetException.
	 */
	protected XmlResourceParser loadXmlParser(
			String file, 
			int id,
			int assetCookie, 
			String type) throws Exception {
		return (XmlResourceParser) loadXmlMethod.invoke(
				this, 
				file,
				id,
				assetCookie,
				type);
	}
	
	/**
	 * Closes the assets only when this object owns them, so shared host assets stay open.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (ownsAssets) {
			getAssets().close();
		}
	}
}
