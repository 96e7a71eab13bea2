package com.zenrivio.advisory.application;

import android.content.Context;

import com.zenrivio.advisory.advice.Advice;

import app.model.RequestOptions;

/**
 * Builds the filter of the app recommendations asked for an advice: the defaults, that is apps for
 * everyone, with the default minimum rating, as many as the default slot holds.
 */
public class RecommendAppAdapter {

	public static RequestOptions getFilter(Advice advice, Context context) {
		return new RequestOptions();
	}
}
