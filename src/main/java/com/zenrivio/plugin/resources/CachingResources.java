/*
 * Serves plugin resources from external assets. Each lookup asks the ExternalAssetsPluginLoader
 * for the asset that matches a resource id against the held Resources, then turns that asset into
 * an XML parser, a drawable, a movie or a raw stream. Only getDrawable uses a cache, keyed by
 * resource id and holding weak references to each drawable's ConstantState. Repeated requests
 * therefore build fresh drawables from shared state without loading the asset again, for as long
 * as something else still holds that state. invalidate, release and updateConfiguration all empty
 * that cache, so the next getDrawable call goes back to the loader.
 */
package com.zenrivio.plugin.resources;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;

import com.zenrivio.plugin.PluginResources;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class CachingResources implements PluginResources {
	/**
	 * Keyed by resource id. The weak references let the garbage collector reclaim a ConstantState
	 * once nothing else holds it. Every access is synchronized on this array because SparseArray
	 * is not thread-safe.
	 */
	private final SparseArray<WeakReference<Drawable.ConstantState>> drawableCache;
	private final Resources resources;
	private final ExternalAssetsPluginLoader lookup;
	
	public CachingResources(Resources resources, ExternalAssetsPluginLoader lookup) {
		drawableCache = new SparseArray<WeakReference<Drawable.ConstantState>>();
		this.resources = resources;
		this.lookup = lookup;
	}
	
	private final void clearCache() {
		if (drawableCache != null) {
			synchronized (drawableCache) {
				drawableCache.clear();
			}
		}
	}
	
	@Override
	public Boolean getBooleanValue(int resid) {
		return null;
	}

	@Override
	public Float getFractionValue(int id, int base, int pbase) {
		return null;
	}

	@Override
	public void invalidate() {
		clearCache();
	}

	@Override
	public void release() {
		clearCache();
	}

	@Override
	public Integer getIntegerValue(int resid) {
		return null;
	}

	@Override
	public Integer getColorValue(int resid) {
		return null;
	}

	public Float getFloat(int resid) {
		return null;
	}

	@Override
	public Integer getDimensionPixelOffsetValue(int resid) {
		return null;
	}

	@Override
	public Float getDimensionValue(int resid) {
		return null;
	}

	@Override
	public Integer getDimensionPixelSizeValue(int resid) {
		return null;
	}

	public Integer getResourceId(int resid) {
		return null;
	}

	@Override
	public XmlResourceParser getAnimation(int resid) {
		// Animation, layout and XML lookups share this path: they return the matched asset's
		// getXmlParser result, or null when the loader finds no asset for the id.
		final ExternalAsset asset = lookup.findAsset(resid, resources);
		return (asset != null) ? asset.getXmlParser() : null;
	}

	@Override
	public ColorStateList getColorStateList(int resid) {
		return null;
	}

	@Override
	public Drawable getDrawable(int resid) {
		// A cache hit builds a new Drawable from the shared ConstantState against the held
		// Resources, so callers never share one Drawable instance.
		synchronized (drawableCache) {
			final WeakReference<Drawable.ConstantState> ref = drawableCache.get(resid);
			if (ref != null) {
				final Drawable.ConstantState cs = ref.get();
				if (cs != null) {
					return cs.newDrawable(resources);
				}
				// The referent was collected, so the stale entry is dropped and the asset is
				// loaded again below.
				drawableCache.delete(resid);
			}
		}
		// The loader runs outside the lock so a slow asset load does not block other threads
		// reading the cache; two threads that miss at once may both load the asset, and the later
		// put replaces the earlier entry.
		final ExternalAsset asset = lookup.findAsset(resid, resources);
		Drawable drawable = null;
		if (asset != null) {
			drawable = asset.getDrawable(resources);
			if (drawable != null) {
				synchronized (drawableCache) {
					// If getConstantState returns null, the stored reference yields null on the
					// next lookup, which then deletes the entry and loads the asset again.
					drawableCache.put(resid, new WeakReference<Drawable.ConstantState>(drawable.getConstantState()));
				}
			}
		}
		return drawable;
	}

	@Override
	public Drawable getDrawableForDensity(int resid, int density) {
		// This bypasses the cache: findBestAsset chooses by the current Configuration and the
		// requested density, and the drawable it yields is never stored.
		final ExternalAsset asset = lookup.findBestAsset(resid, resources.getConfiguration(), density);
		return (asset != null) ? asset.getDrawable(resources) : null;
	}

	@Override
	public XmlResourceParser getLayout(int resid) {
		final ExternalAsset asset = lookup.findAsset(resid, resources);
		return (asset != null) ? asset.getXmlParser() : null;
	}

	@Override
	public Movie getMovie(int resid) {
		final ExternalAsset asset = lookup.findAsset(resid, resources);
		Movie movie = null;
		if (asset != null) {
			// The whole stream is consumed by decodeStream and closed right after; an exception
			// from close is swallowed because the decoded Movie, or null when decoding failed, is
			// returned either way.
			final InputStream input = asset.openStream();
			movie = Movie.decodeStream(input);
			try {
				input.close();
			} catch (Exception ignored) {
			}
		}
		return movie;
	}

	@Override
	public String getQuantityString(int resid, int quantity) {
		return null;
	}

	@Override
	public String getQuantityString(int resid, int quantity,
			Object... formatArgs) {
		return null;
	}

	@Override
	public CharSequence getQuantityText(int resid, int quantity) {
		return null;
	}

	@Override
	public String getString(int resid) {
		return null;
	}

	@Override
	public String getString(int resid, Object... args) {
		return null;
	}

	@Override
	public String[] getStringArray(int resid) {
		return null;
	}

	@Override
	public CharSequence getText(int resid) {
		return null;
	}

	@Override
	public CharSequence[] getTextArray(int resid) {
		return null;
	}

	@Override
	public XmlResourceParser getXml(int resid) {
		final ExternalAsset asset = lookup.findAsset(resid, resources);
		return (asset != null) ? asset.getXmlParser() : null;
	}

	@Override
	public InputStream openRawResource(int resid) {
		// Returns a new stream from the matched asset, which the caller owns and must close.
		final ExternalAsset asset = lookup.findAsset(resid, resources);
		return (asset != null) ? asset.openStream() : null;
	}

	@Override
	public InputStream openRawResource(int resid, TypedValue value) {
		// Gives the same result as the one-argument overload: a stream from the matched asset,
		// owned by the caller.
		final ExternalAsset asset = lookup.findAsset(resid, resources);
		return (asset != null) ? asset.openStream() : null;
	}

	@Override
	public AssetFileDescriptor openRawResourceFd(int resid) {
		return null;
	}

	@Override
	public void updateConfiguration(Configuration newConfig, DisplayMetrics metrics) {
		// Drops cached drawable states, so drawables requested after the configuration change are
		// loaded again through the loader.
		clearCache();
	}

}
