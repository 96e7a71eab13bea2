/*
 * Makes the activity's animlayout view visible once the fragment reports that its animation has
 * ended.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.advisory.R;

class ShowAnimLayoutCallback implements AdviceFragmentCallback {
	
	final ViewAdvice activity;
	
	ShowAnimLayoutCallback(ViewAdvice activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd() {
		activity.findViewById(R.id.animlayout).setVisibility(View.VISIBLE);
	}
}
