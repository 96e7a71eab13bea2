/*
 * When a remedy card starts loading, shows the card's animation layout and hides its middle
 * layout, using INVISIBLE so that it keeps its space.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.advisory.R;

class LoadingStateCallback implements AdviceFragmentCallback {

	final AdviceViewHolder holder;
	
	LoadingStateCallback(AdviceViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onLoadingStarted() {
		View animation = holder.view.findViewById(R.id.animlayout);
		animation.setVisibility(View.VISIBLE);
		holder.view.findViewById(R.id.middle_layout).setVisibility(View.INVISIBLE);
	}
}
