package com.zenrivio.advisory.application;

import android.content.Context;

import com.zenrivio.advisory.advice.Advice;

import java.util.ArrayList;

import app.model.RequestOptions;
import common.AdDefaults;

/**
 * Builds the filter of the app recommendations asked for an advice: apps for everyone, with the
 * default minimum rating, as many as the default slot holds, with icons for this screen's density
 * and the advice's concern as keywords.
 */
public class RecommendAppAdapter {

	public static RequestOptions getFilter(Advice advice, Context context) {
		String keywords = (advice == null || advice.getConcern() == null) ? "" : advice.getConcern();
		return new RequestOptions(AdDefaults.defaultRating / 100.0, "everyone", AdDefaults.defaultWidth,
				AdDefaults.defaultHeight, context.getResources().getDisplayMetrics().densityDpi, keywords,
				System.currentTimeMillis(), new ArrayList<String>());
	}
}
