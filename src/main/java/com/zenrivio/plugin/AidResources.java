/*
 * Serves a plugin's resources through the Resources API by translating each requested ID with a
 * sparse map into an ID for the plugin's asset manager, then delegating to the superclass. Value
 * getters return boxed types so that null can stand for a missing mapping or a failed lookup, and
 * failures are logged only when warning logging is enabled. Drawables backed by XML files are
 * inflated here against the Resources given to the constructor, and getDrawable keeps their
 * constant states in a weak cache keyed by the translated ID. invalidate, release and
 * updateConfiguration each empty that cache, so later drawables are built again.
 */
package com.zenrivio.plugin;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;

import com.zenrivio.debug.DebugLog;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Resources over a plugin's assets.
 * 
 * Every requested resource ID is translated through the map given to the constructor before the
 * lookup; IDs without a mapping, and lookups that fail, yield null.
 */
final class AidResources extends LegacyResources implements PluginResources {
    /**
     * Tag used both for the loggability check and for the warnings written when a lookup fails.
     */
    private static final String LOG_TAG = "AidResources";

    /**
     * Drawables are inflated and re-created against this object; the superclass receives only its
     * display metrics and configuration, not the object itself.
     */
    private final Resources resources;

    /**
     * SparseIntArray.get returns 0 for an absent key, so every lookup method treats 0 as "no
     * mapping"; an ID mapped to 0 cannot be told apart from an unmapped one.
     */
    private final SparseIntArray idMap;

    /**
     * Weak references let cached constant states be collected when no drawable uses them; every
     * access synchronizes on the array itself because SparseArray is not thread-safe.
     */
    private final SparseArray<WeakReference<Drawable.ConstantState>> drawableCache = new SparseArray<WeakReference<Drawable.ConstantState>>();

    /**
     * Holds at most one spare TypedValue; callers take it with getAndSet(null) so two threads
     * never fill the same instance, and put it back when done.
     */
    private final AtomicReference<TypedValue> typedValueCache = new AtomicReference<TypedValue>();

    /**
     * The display metrics and configuration are read from res at construction; updateConfiguration
     * replaces them later and also drops cached drawables.
     */
    public AidResources(AssetManager parent, Resources res, SparseIntArray resMap) {
        super(parent, res.getDisplayMetrics(), res.getConfiguration(), true);
        resources = res;
        idMap = resMap;
    }

    /**
     * Returns null rather than false when the ID has no mapping or the lookup throws, so callers
     * can tell an absent value from a real false.
     */
    @Override
    public Boolean getBooleanValue(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getBoolean(assetId);
            } catch (Exception e) {
                // The isLoggable check avoids building the hex message when warnings are
                // suppressed; e.g. asset 0x7f010002 requested as 0x7f050001 logs
                // "getBoolean(7f010002[7f050001])".
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getBoolean(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * base and pbase pass unchanged to the superclass, which scales a plain fraction by base and a
     * parent-relative one by pbase; e.g. a stored 50% with base 200 gives 100.0.
     */
    @Override
    public Float getFractionValue(int id, int base, int pbase) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getFraction(assetId, base, pbase);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getFraction(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * Only the drawable cache is affected; the ID map and the spare TypedValue are kept.
     */
    @Override
    public void invalidate() {
        clearCache();
    }

    /**
     * Drops cached drawable states when the plugin is detached.
     */
    @Override
    public void release() {
        clearCache();
    }

    /**
     * Null here covers both an unmapped ID and a resource the superclass cannot read as an
     * integer.
     */
    @Override
    public Integer getIntegerValue(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getInteger(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getInteger(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * The color comes back as a boxed ARGB int; a resource of a non-color type makes the
     * superclass throw, which becomes null.
     */
    @Override
    public Integer getColorValue(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getColor(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getColor(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * The dimension is scaled by the superclass's display metrics and returned as an unrounded
     * float.
     */
    @Override
    public Float getDimensionValue(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getDimension(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getDimension(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * The scaled dimension is truncated to whole pixels, unlike getDimensionPixelSizeValue, which
     * rounds.
     */
    @Override
    public Integer getDimensionPixelOffsetValue(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getDimensionPixelOffset(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getDimensionPixelOffset("
                            + Integer.toHexString(assetId) + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * Rounded and, for a nonzero dimension, at least one pixel; e.g. 0.4px gives 1 here but 0 from
     * the offset variant.
     */
    @Override
    public Integer getDimensionPixelSizeValue(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getDimensionPixelSize(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getDimensionPixelSize("
                            + Integer.toHexString(assetId) + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * The returned parser belongs to the caller, who should close it.
     */
    @Override
    public XmlResourceParser getAnimation(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getAnimation(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getAnimation(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * Any exception from the superclass, such as a missing or mistyped resource, becomes null
     * here.
     */
    @Override
    public ColorStateList getColorStateList(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getColorStateList(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getColorStateList("
                            + Integer.toHexString(assetId) + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * Tries the weak cache first, then inflates XML drawables itself and caches their constant
     * state, and finally falls back to the superclass for non-XML values or failed inflation. Each
     * cache hit yields a new Drawable from the shared constant state, created against the
     * constructor's Resources.
     */
    @Override
    public Drawable getDrawable(int id) {
        Drawable drawable = null;

        int assetId = idMap.get(id);
        // An unmapped ID returns null before any cache or TypedValue work.
        if (assetId == 0)
            return drawable;

        try {
            // Read, check and delete happen under one lock so another thread cannot replace the
            // entry between them.
            synchronized (drawableCache) {
                WeakReference<Drawable.ConstantState> reference = drawableCache.get(assetId);
                if (reference != null) {
                    Drawable.ConstantState cachedDrawable = reference.get();
                    if (cachedDrawable != null)
                        return cachedDrawable.newDrawable(resources);
                    // The referent was collected, so the stale entry is removed before the
                    // drawable is loaded again.
                    drawableCache.delete(assetId);
                }
            }

            // Borrow the spare TypedValue if one is parked, otherwise allocate; if an exception
            // skips the set below, the next call simply allocates a fresh one.
            TypedValue value = typedValueCache.getAndSet(null);
            if (value == null)
                value = new TypedValue();

            // Attempt to load XML
            getValue(assetId, value, true);
            // getValue above resolves references, so value.string is the final file path; only
            // paths ending in .xml are inflated here, e.g. res/drawable/icon.xml but not
            // res/drawable/icon.png.
            if (value.string != null && value.string.toString().endsWith(".xml")) {
                drawable = loadXmlDrawable(assetId, value);
                if (drawable != null) {
                    // Only XML drawables enter the cache; drawables returned by the superclass
                    // fallback are not cached.
                    synchronized (drawableCache) {
                        drawableCache.put(assetId,
                                new WeakReference<Drawable.ConstantState>(drawable.getConstantState()));
                    }
                }
            }
            // Park the TypedValue for the next caller; its contents are overwritten by the next
            // getValue.
            typedValueCache.set(value);

            // Also reached when XML inflation returned null, so a failed XML file still gets one
            // attempt through the superclass.
            if (drawable == null)
                drawable = super.getDrawable(assetId);
        } catch (Exception e) {
            drawable = null;
            if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                DebugLog.warnWithThrowable(LOG_TAG, "getDrawable(" + Integer.toHexString(assetId)
                        + "[" + Integer.toHexString(id) + "])", e);
            }
        }

        return drawable;
    }

    /**
     * Shared by invalidate, release and updateConfiguration.
     */
    private final void clearCache() {
        // The null check matters if updateConfiguration is reached from the superclass
        // constructor, before this class's field initializers have run.
        if (drawableCache != null) {
            synchronized (drawableCache) {
                drawableCache.clear();
            }
        }
    }

    /**
     * Opens a parser over the XML file named by value, inflates it with Drawable.createFromXml
     * against the constructor's Resources, and returns null on any failure so the caller can fall
     * back.
     */
    private final Drawable loadXmlDrawable(int id, TypedValue value) {
        Drawable dr = null;
        XmlResourceParser rp = null;

        try {
            rp = loadXmlParser(value.string.toString(), id, value.assetCookie, "drawable");

            dr = Drawable.createFromXml(resources, rp);
            // Closed and nulled on success so the catch block cannot close it a second time if a
            // later step throws.
            rp.close();
            rp = null;

            // Copies the resource's configuration-change mask onto the drawable, so it reports
            // which configuration changes affect it.
            dr.setChangingConfigurations(value.changingConfigurations);
        } catch (Exception e) {
            dr = null;
            // Only a parser that was opened but not yet closed reaches this close.
            if (rp != null)
                rp.close();
            if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                DebugLog.warnWithThrowable(LOG_TAG, "loadXmlDrawable(" + id + ", " + value + ")", e);
            }
        }

        return dr;
    }

    /**
     * Same XML-first path as getDrawable but without the weak cache, so every call inflates
     * afresh; density is used only by the superclass fallback.
     */
    @Override
    public Drawable getDrawableForDensity(int id, int density) {
        Drawable drawable = null;

        int assetId = idMap.get(id);
        if (assetId == 0)
            return drawable;

        try {
            TypedValue value = typedValueCache.getAndSet(null);
            if (value == null)
                value = new TypedValue();

            // Attempt to load XML
            getValue(assetId, value, true);
            if (value.string != null && value.string.toString().endsWith(".xml")) {
                drawable = loadXmlDrawable(assetId, value);
            }
            typedValueCache.set(value);

            if (drawable == null)
                drawable = super.getDrawableForDensity(assetId, density);
        } catch (Exception e) {
            drawable = null;
            if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                DebugLog.warnWithThrowable(LOG_TAG, "getDrawable(" + Integer.toHexString(assetId)
                        + "[" + Integer.toHexString(id) + "])", e);
            }
        }

        return drawable;
    }

    /**
     * The caller receives an XML parser over the layout and should close it.
     */
    @Override
    public XmlResourceParser getLayout(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getLayout(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getLayout(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    @Override
    public Movie getMovie(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getMovie(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getMovie(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * quantity picks the plural form using the locale in the superclass's configuration; e.g. in
     * English 1 selects "one" and 5 selects "other".
     */
    @Override
    public String getQuantityString(int id, int quantity) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getQuantityString(assetId, quantity);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getQuantityString(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * Format arguments are applied after the plural form is chosen; a mismatch between the format
     * and the arguments throws and therefore yields null.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getQuantityString(assetId, quantity, formatArgs);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getQuantityString(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * Keeps styled text spans, unlike getQuantityString.
     */
    @Override
    public CharSequence getQuantityText(int id, int quantity) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getQuantityText(assetId, quantity);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getQuantityText(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    @Override
    public String getString(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getString(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getString(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * As with the quantity variant, a formatting error is caught and turns into null.
     */
    @Override
    public String getString(int id, Object... formatArgs) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getString(assetId, formatArgs);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getString(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * Styled spans are dropped in the returned strings; getTextArray keeps them.
     */
    @Override
    public String[] getStringArray(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getStringArray(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getStringArray(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    @Override
    public CharSequence getText(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getText(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getText(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    @Override
    public CharSequence[] getTextArray(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getTextArray(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getTextArray(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    @Override
    public XmlResourceParser getXml(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.getXml(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "getXml(" + Integer.toHexString(assetId) + "["
                            + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * The caller owns the returned stream and should close it.
     */
    @Override
    public InputStream openRawResource(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.openRawResource(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "openRawResource(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * The superclass fills value with the resource's attributes while opening the stream.
     */
    @Override
    public InputStream openRawResource(int id, TypedValue value) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.openRawResource(assetId, value);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "openRawResource(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * Works only for resources stored uncompressed in the package; compressed ones make the
     * superclass throw, which yields null.
     */
    @Override
    public AssetFileDescriptor openRawResourceFd(int id) {
        int assetId = idMap.get(id);
        if (assetId != 0) {
            try {
                return super.openRawResourceFd(assetId);
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOG_TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(LOG_TAG, "openRawResourceFd(" + Integer.toHexString(assetId)
                            + "[" + Integer.toHexString(id) + "])", e);
                }
            }
        }

        return null;
    }

    /**
     * The superclass takes the new configuration first, then the cache is dropped because cached
     * constant states were built for the old configuration or metrics.
     */
    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics displayMetrics) {
        super.updateConfiguration(config, displayMetrics);
        clearCache();
    }
}
