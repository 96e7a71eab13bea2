/*
 * Handles share and star clicks for an AdviceSummary. Share removes the overlay root view when a
 * window manager is set, then shares the label. Star flips starState between 0 and 1, starts a
 * background save and swaps the icon. Any other star state is left unchanged.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.share.SocialShareHelper;

class SummaryClickListener implements View.OnClickListener {
	final AdviceSummary summary;

	SummaryClickListener(AdviceSummary summary) {
		this.summary = summary;
	}

	public void onClick(View view) {

		if (view.getId() == R.id.sharing_layout) {
			if(summary.windowManager!=null)
			   summary.windowManager.removeView(summary.rootView);
			SocialShareHelper helper = new SocialShareHelper();
			helper.shareViaGenericIntent(summary.context,summary.label,"");
		} 
		else if (view.getId() == R.id.star) {			
			if(summary.starState == 0) {
				summary.starState = 1;
				summary.startStarUpdate(summary.starState, summary.adviceId);
				summary.starView.setImageResource(R.drawable.ic_star_selected);
			} else if(summary.starState == 1) {
				summary.starState = 0;
				summary.startStarUpdate(summary.starState, summary.adviceId);
				summary.starView.setImageResource(R.drawable.ic_star_unselected);
			}
		}
	}
}
