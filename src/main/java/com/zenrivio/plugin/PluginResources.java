package com.zenrivio.plugin;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * Resources supplied by a plugin. Every lookup returns null when the plugin has no value for the
 * id, and {@link PluginResources2} then falls back to the host's resources.
 */
public interface PluginResources {
    Boolean getBooleanValue(int id);

    Integer getColorValue(int id);

    Float getDimensionValue(int id);

    Integer getDimensionPixelOffsetValue(int id);

    Integer getDimensionPixelSizeValue(int id);

    Float getFractionValue(int id, int base, int pbase);

    Integer getIntegerValue(int id);

    XmlResourceParser getAnimation(int id);

    ColorStateList getColorStateList(int id);

    Drawable getDrawable(int id);

    Drawable getDrawableForDensity(int id, int density);

    XmlResourceParser getLayout(int id);

    Movie getMovie(int id);

    String getQuantityString(int id, int quantity);

    String getQuantityString(int id, int quantity, Object... formatArgs);

    CharSequence getQuantityText(int id, int quantity);

    String getString(int id);

    String getString(int id, Object... formatArgs);

    String[] getStringArray(int id);

    CharSequence getText(int id);

    CharSequence[] getTextArray(int id);

    XmlResourceParser getXml(int id);

    InputStream openRawResource(int id);

    InputStream openRawResource(int id, TypedValue value);

    AssetFileDescriptor openRawResourceFd(int id);

    void updateConfiguration(Configuration config, DisplayMetrics metrics);

    /**
     * Drops cached values, so later lookups load again.
     */
    void invalidate();

    /**
     * Called when the plugin is detached; cached values are dropped.
     */
    void release();
}
