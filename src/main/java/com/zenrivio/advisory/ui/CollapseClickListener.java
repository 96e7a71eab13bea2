/*
 * Flips the holder's expanded flag on each click and immediately re-renders the card through
 * updateCollapseState, so the flag and the views stay in step.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {

	final AdviceViewHolder holder;
	
	final MultiAdviceActivity activity;
	
	CollapseClickListener(AdviceViewHolder holder,
			MultiAdviceActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		holder.expanded = !holder.expanded;
		holder.updateCollapseState();
	}
}
