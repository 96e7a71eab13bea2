/*
 * Opens a link from an AdviceSummary. The view id minus urlIdBase gives the child index in
 * moreInfoLayout, and that child's shown text is parsed as the URL. The URL is opened with
 * ACTION_VIEW in a new task, asking for a new tab, and then the overlay is removed. Any exception,
 * such as no activity to handle the URL, is logged and swallowed.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.debug.DebugLog;

class UrlClickListener implements View.OnClickListener {
	final AdviceSummary summary;

	UrlClickListener(AdviceSummary summary) {
		this.summary = summary;
	}

	public void onClick(View view) {
		try
		{
			int urlId = view.getId();
			TextView urlView = (TextView) summary.moreInfoLayout.getChildAt(urlId-summary.urlIdBase);
			String url = null;
			url =  urlView.getText().toString();
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			
			Bundle extras = new Bundle();
			extras.putBoolean("create_new_tab", true);
			intent.putExtras(extras);
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
			summary.context.startActivity(intent);
			
			if(summary.windowManager!=null)
			   summary.windowManager.removeView(summary.rootView);
		}
		catch(Exception ex)
		{
			DebugLog.error("AdviceSummary", "Refrence url Exception  "+ex);
		}
	}
}
