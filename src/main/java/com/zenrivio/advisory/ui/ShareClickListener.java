/*
 * Opens ShareAdviceActivity with the bound advice passed as the "advice" extra; clicks are ignored
 * while the holder has no advice, as after resetViewHolder.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.view.View;

import com.zenrivio.advisory.share.ShareAdviceActivity;

class ShareClickListener implements View.OnClickListener {

	final AdviceViewHolder holder;

	final MultiAdviceActivity activity;

	ShareClickListener(AdviceViewHolder holder, MultiAdviceActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.advice != null){
			Intent i = new Intent(holder.activity, ShareAdviceActivity.class);
			i.putExtra("advice", holder.advice);
			holder.activity.startActivity(i);
		}
	}	
}
