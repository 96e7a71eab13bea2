package com.ixsarix.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Class acts as the Util class for Screen related getter methods
 */
public class ScreenUtils {

	public static int getScreenLayoutSize(Context context) {
		// Keeps only the size bits, giving one SCREENLAYOUT_SIZE_ constant, for example SMALL or
		// XLARGE.
		int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		return screenLayoutSize;
	}

	public static int getDensityDpi(DisplayMetrics mDisplayMetrics) {
		return mDisplayMetrics.densityDpi;
	}
}
