/*
 * Runs once the description has been laid out: text longer than two lines is clipped to two and
 * gets a visible collapse button, while shorter text hides the button.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class CollapseToggleTask implements Runnable {

	final AdviceViewHolder holder;

	CollapseToggleTask(AdviceViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.adviceDescView.getLineCount() > 2) {
			holder.adviceDescView.setMaxLines(2);
			holder.collapseButton.setVisibility(View.VISIBLE);
		} else {
			holder.collapseButton.setVisibility(View.GONE);
		}
	}
}
