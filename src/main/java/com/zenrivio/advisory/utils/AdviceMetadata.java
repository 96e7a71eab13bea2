package com.zenrivio.advisory.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What the app recommendations told about a package (icon URL, tagline, tracking URL), kept in the
 * preferences "advice_metadata", and downloaded icons, kept as PNG files in the cache directory
 * under their key (a package name or an image URL).
 */
public class AdviceMetadata {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("advice_metadata", Context.MODE_PRIVATE);
    }

    private static File iconFile(Context context, String key) {
        File dir = new File(context.getCacheDir(), "icons");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(key.hashCode()) + ".png");
    }

    public static void saveIcon(Context context, String key, Bitmap icon) {
        if (key == null || icon == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(iconFile(context, key))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved icon, or null.
     */
    public static Bitmap getIcon(Context context, String key) {
        if (key == null) {
            return null;
        }
        File file = iconFile(context, key);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void saveImage(Context context, String packageName, String imageUrl) {
        prefs(context).edit().putString("image:" + packageName, imageUrl).apply();
    }

    public static String getImageId(Context context, String packageName) {
        return prefs(context).getString("image:" + packageName, null);
    }

    public static void saveTagline(Context context, String packageName, String tagline) {
        prefs(context).edit().putString("tagline:" + packageName, tagline).apply();
    }

    public static String getTagline(Context context, String packageName) {
        return prefs(context).getString("tagline:" + packageName, null);
    }

    public static void saveTrackingId(Context context, String packageName, String trackingId) {
        prefs(context).edit().putString("tracking:" + packageName, trackingId).apply();
    }

    public static String getTrackingId(Context context, String packageName) {
        return prefs(context).getString("tracking:" + packageName, null);
    }
}
