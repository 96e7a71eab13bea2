/*
 * Wraps an existing set of app resources so that each lookup first asks an optional plugin, then,
 * for text, a set of string overrides, and falls back to the inherited lookup only when those give
 * null or no plugin is set. A caller-supplied read/write lock guards the plugin reference and the
 * overrides. Getters hold the read lock only while querying them. setPlugin, replacePlugin,
 * release and updateConfiguration hold the write lock while they swap or refresh that shared
 * state. The two typed-array methods skip the plugin and only wrap the base result.
 */
package com.zenrivio.plugin;

import android.a.a.ExtTypedArray;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

final class PluginResources2 extends LegacyResources {
    /**
     * Supplied by the caller rather than created here; getters take its read side and the four
     * mutating methods take its write side.
     */
    private final ReadWriteLock lock;
    /**
     * Second source for text, string arrays and text arrays, asked only after the plugin misses;
     * it is loaded or reloaded whenever the plugin changes or the configuration updates.
     */
    private final CompressedStrings overrides;
    /**
     * Null until setPlugin or replacePlugin runs, and while null every getter goes straight to the
     * overrides or the base; it is not final, so it is read and written only under the lock.
     */
    private PluginResources plugin;

    /**
     * Both fields are assigned only after super has returned, so anything the superclass
     * constructor calls back into sees lock and overrides as null.
     */
    private PluginResources2(Context context, AssetManager assetManager, DisplayMetrics metrics, Configuration config, boolean z, ReadWriteLock readWriteLock) {
        super(assetManager, metrics, config, z);
        this.lock = readWriteLock;
        this.overrides = new CompressedStrings(context, this);
    }

    /**
     * Builds a sibling of an existing Resources by reusing its asset manager, display metrics and
     * configuration; no plugin is attached until setPlugin is called.
     */
    public PluginResources2(Context context, Resources resources, ReadWriteLock lock) {
        this(context, resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration(), false, lock);
    }

    /**
     * Under the write lock, lets the plugin free what it holds and drops the overrides' cache; the
     * plugin field itself is kept, so later lookups still reach that plugin.
     */
    public void release() {
        Lock writeLock = this.lock.writeLock();
        // Acquiring before the try means the finally only ever unlocks a lock that was actually
        // taken.
        writeLock.lock();
        try {
            if (this.plugin != null) {
                this.plugin.release();
            }
            this.overrides.clearCache();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Sets the plugin (null detaches it) and loads the overrides in one write-locked section, so
     * no reader observes the new plugin before the overrides have been loaded.
     */
    public void setPlugin(PluginResources plugin) {
        Lock writeLock = this.lock.writeLock();
        writeLock.lock();
        try {
            this.plugin = plugin;
            this.overrides.load();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Same as setPlugin, except the overrides are refreshed with reload rather than load.
     */
    public void replacePlugin(PluginResources plugin) {
        Lock writeLock = this.lock.writeLock();
        writeLock.lock();
        try {
            this.plugin = plugin;
            this.overrides.reload();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Pattern for every plugin-backed getter below: query the plugin under the read lock, then, if
     * it gave null, call the inherited method after the lock is released, so base lookups and any
     * NotFoundException they throw never run while the lock is held.
     */
    @Override
    public XmlResourceParser getAnimation(int i) throws NotFoundException {
        XmlResourceParser animation = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                animation = this.plugin.getAnimation(i);
            }
        } finally {
            readLock.unlock();
        }
        return animation == null ? super.getAnimation(i) : animation;
    }

    /**
     * The plugin answers with a boxed Boolean so that null can mean no override; a non-null false
     * is returned as the answer rather than falling back.
     */
    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        Boolean value = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                value = this.plugin.getBooleanValue(id);
            }
        } finally {
            readLock.unlock();
        }
        return value != null ? value.booleanValue() : super.getBoolean(id);
    }

    /**
     * Example: if the plugin returns Integer 0 for an id, the result is 0 and the base is not
     * consulted; if it returns null, the result comes from super.getColor(id).
     */
    @Override
    public int getColor(int id) throws NotFoundException {
        Integer color = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                color = this.plugin.getColorValue(id);
            }
        } finally {
            readLock.unlock();
        }
        return color != null ? color.intValue() : super.getColor(id);
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        ColorStateList colorStateList = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                colorStateList = this.plugin.getColorStateList(id);
            }
        } finally {
            readLock.unlock();
        }
        return colorStateList == null ? super.getColorStateList(id) : colorStateList;
    }

    /**
     * Same boxed-null convention as the other numeric getters, here with Float.
     */
    @Override
    public float getDimension(int id) throws NotFoundException {
        Float dimension = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                dimension = this.plugin.getDimensionValue(id);
            }
        } finally {
            readLock.unlock();
        }
        return dimension != null ? dimension.floatValue() : super.getDimension(id);
    }

    /**
     * Pixel offset and pixel size come from separate plugin queries, so a plugin may answer one
     * and leave the other to the base.
     */
    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        Integer dimensionPixelOffset = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                dimensionPixelOffset = this.plugin.getDimensionPixelOffsetValue(id);
            }
        } finally {
            readLock.unlock();
        }
        return dimensionPixelOffset != null ? dimensionPixelOffset.intValue() : super.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        Integer dimensionPixelSize = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                dimensionPixelSize = this.plugin.getDimensionPixelSizeValue(id);
            }
        } finally {
            readLock.unlock();
        }
        return dimensionPixelSize != null ? dimensionPixelSize.intValue() : super.getDimensionPixelSize(id);
    }

    /**
     * Object results use a null from the plugin as the miss signal, with no separate "found" flag.
     */
    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Drawable drawable = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                drawable = this.plugin.getDrawable(id);
            }
        } finally {
            readLock.unlock();
        }
        return drawable == null ? super.getDrawable(id) : drawable;
    }

    /**
     * The density argument is forwarded unchanged to both the plugin and the fallback.
     */
    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        Drawable drawableForDensity = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                drawableForDensity = this.plugin.getDrawableForDensity(id, density);
            }
        } finally {
            readLock.unlock();
        }
        return drawableForDensity == null ? super.getDrawableForDensity(id, density) : drawableForDensity;
    }

    /**
     * All three arguments go to the plugin as well as to the fallback.
     */
    @Override
    public float getFraction(int i, int i2, int i3) {
        Float fraction = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                fraction = this.plugin.getFractionValue(i, i2, i3);
            }
        } finally {
            readLock.unlock();
        }
        return fraction != null ? fraction.floatValue() : super.getFraction(i, i2, i3);
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        Integer integer = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                integer = this.plugin.getIntegerValue(id);
            }
        } finally {
            readLock.unlock();
        }
        return integer != null ? integer.intValue() : super.getInteger(id);
    }

    /**
     * A layout parser from the plugin replaces the base one entirely; nothing is merged.
     */
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        XmlResourceParser layout = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                layout = this.plugin.getLayout(id);
            }
        } finally {
            readLock.unlock();
        }
        return layout == null ? super.getLayout(id) : layout;
    }

    @Override
    public Movie getMovie(int i) throws NotFoundException {
        Movie movie = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                movie = this.plugin.getMovie(i);
            }
        } finally {
            readLock.unlock();
        }
        return movie == null ? super.getMovie(i) : movie;
    }

    /**
     * Plural strings consult only the plugin and the base; unlike getString, the string overrides
     * are not checked here.
     */
    @Override
    public String getQuantityString(int i, int i2) throws NotFoundException {
        String quantityString = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                quantityString = this.plugin.getQuantityString(i, i2);
            }
        } finally {
            readLock.unlock();
        }
        return quantityString == null ? super.getQuantityString(i, i2) : quantityString;
    }

    /**
     * The format arguments reach the plugin untouched, and reach the base only when the plugin
     * misses.
     */
    @Override
    public String getQuantityString(int i, int i2, Object... objArr) {
        String quantityString = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                quantityString = this.plugin.getQuantityString(i, i2, objArr);
            }
        } finally {
            readLock.unlock();
        }
        return quantityString == null ? super.getQuantityString(i, i2, objArr) : quantityString;
    }

    @Override
    public CharSequence getQuantityText(int i, int i2) throws NotFoundException {
        CharSequence quantityText = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                quantityText = this.plugin.getQuantityText(i, i2);
            }
        } finally {
            readLock.unlock();
        }
        return quantityText == null ? super.getQuantityText(i, i2) : quantityText;
    }

    /**
     * Lookup order is plugin, then overrides, then base; the first two run under a single read
     * lock, so both see the same plugin state. Example: the plugin returns null and the overrides
     * hold text for the id, so that text's toString() is returned.
     */
    @Override
    public String getString(int id) throws NotFoundException {
        String str = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                str = this.plugin.getString(id);
            }
            // Overrides are asked only on a plugin miss, so a plugin answer always wins.
            if (str == null) {
                CharSequence text = this.overrides.getText(id);
                if (text != null) {
                    str = text.toString();
                }
            }
        } finally {
            readLock.unlock();
        }
        return str == null ? super.getString(id) : str;
    }

    /**
     * Same order as getString(int), but override text is used as a format pattern for the
     * arguments.
     */
    @Override
    public String getString(int i, Object... objArr) throws NotFoundException {
        String str = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                str = this.plugin.getString(i, objArr);
            }
            if (str == null) {
                CharSequence text = this.overrides.getText(i);
                if (text != null) {
                    // Formats with the locale of the current configuration; the plugin path
                    // formats inside the plugin, and the base path formats inside super.
                    str = String.format(getConfiguration().locale, text.toString(), objArr);
                }
            }
        } finally {
            readLock.unlock();
        }
        return str == null ? super.getString(i, objArr) : str;
    }

    /**
     * A returned array comes whole from whichever source answered first; entries are never merged
     * across the plugin, the overrides and the base.
     */
    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        String[] stringArray = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                stringArray = this.plugin.getStringArray(id);
            }
            if (stringArray == null) {
                stringArray = this.overrides.getStringArray(id);
            }
        } finally {
            readLock.unlock();
        }
        return stringArray == null ? super.getStringArray(id) : stringArray;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence text = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                text = this.plugin.getText(id);
            }
            if (text == null) {
                text = this.overrides.getText(id);
            }
        } finally {
            readLock.unlock();
        }
        return text == null ? super.getText(id) : text;
    }

    /**
     * The default is not passed to the plugin or the overrides, which are queried with the id
     * alone; it matters only when both miss and the base has no such resource.
     */
    @Override
    public CharSequence getText(int i, CharSequence charSequence) {
        CharSequence text = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                text = this.plugin.getText(i);
            }
            if (text == null) {
                text = this.overrides.getText(i);
            }
        } finally {
            readLock.unlock();
        }
        return text == null ? super.getText(i, charSequence) : text;
    }

    @Override
    public CharSequence[] getTextArray(int i) throws NotFoundException {
        CharSequence[] textArray = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                textArray = this.plugin.getTextArray(i);
            }
            if (textArray == null) {
                textArray = this.overrides.getTextArray(i);
            }
        } finally {
            readLock.unlock();
        }
        return textArray == null ? super.getTextArray(i) : textArray;
    }

    @Override
    public XmlResourceParser getXml(int i) throws NotFoundException {
        XmlResourceParser xml = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                xml = this.plugin.getXml(i);
            }
        } finally {
            readLock.unlock();
        }
        return xml == null ? super.getXml(i) : xml;
    }

    /**
     * No plugin and no lock here: attributes are always resolved by the base, and the result is
     * then wrapped by ExtTypedArray.
     */
    @Override
    public TypedArray obtainAttributes(AttributeSet attributeSet, int[] iArr) {
        return ExtTypedArray.wrap(super.obtainAttributes(attributeSet, iArr));
    }

    /**
     * As with obtainAttributes, typed arrays loaded by id come only from the base before wrapping.
     */
    @Override
    public TypedArray obtainTypedArray(int i) throws NotFoundException {
        return ExtTypedArray.wrap(super.obtainTypedArray(i));
    }

    /**
     * A stream from the plugin is returned as is; the caller owns whichever stream comes back and
     * must close it.
     */
    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        InputStream openRawResource = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                openRawResource = this.plugin.openRawResource(id);
            }
        } finally {
            readLock.unlock();
        }
        return openRawResource == null ? super.openRawResource(id) : openRawResource;
    }

    /**
     * The TypedValue is handed to whichever source answers.
     */
    @Override
    public InputStream openRawResource(int i, TypedValue typedValue) throws NotFoundException {
        InputStream openRawResource = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                openRawResource = this.plugin.openRawResource(i, typedValue);
            }
        } finally {
            readLock.unlock();
        }
        return openRawResource == null ? super.openRawResource(i, typedValue) : openRawResource;
    }

    /**
     * File descriptor lookups follow the same plugin-first rule.
     */
    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        AssetFileDescriptor openRawResourceFd = null;
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (this.plugin != null) {
                openRawResourceFd = this.plugin.openRawResourceFd(id);
            }
        } finally {
            readLock.unlock();
        }
        return openRawResourceFd == null ? super.openRawResourceFd(id) : openRawResourceFd;
    }

    /**
     * Updates the base first, outside the lock, then under the write lock passes the same
     * configuration and metrics to the plugin and loads the overrides again, so text overrides
     * follow the new configuration.
     */
    @Override
    public void updateConfiguration(Configuration configuration, DisplayMetrics displayMetrics) {
        super.updateConfiguration(configuration, displayMetrics);
        // The superclass constructor calls this before the lock is assigned.
        if (this.lock != null) {
            Lock writeLock = this.lock.writeLock();
            writeLock.lock();
            try {
                if (this.plugin != null) {
                    this.plugin.updateConfiguration(configuration, displayMetrics);
                }
                // Runs even with no plugin attached, so the overrides are refreshed on every
                // configuration change after construction.
                this.overrides.load();
            } finally {
                writeLock.unlock();
            }
        }
    }
}
