/*
 * Builds the summary view for one Advice: it inflates summary_notification, binds its text views,
 * applies a typeface and fills in the concern text and reference links. View state such as
 * expanded, starState, moreInfoLayout, urlIdBase, context, windowManager and rootView sits in
 * package-private fields. ReadMoreClickListener, SummaryClickListener, StarUpdateTask and
 * UrlClickListener read and change these fields. createView must run before any listener fires,
 * because it binds the views they touch.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.debug.DebugLog;

public class AdviceSummary {
	TextView summaryTextView;
	ImageView starView;	
	int adviceId;
	int starState;
	String label;
	TextView readMoreView;
	/**
	 * Toggled by ReadMoreClickListener to track whether the full concern text is showing.
	 */
	boolean expanded = false;
	LinearLayout moreInfoLayout;
	private TextView linksHeaderView;
	
	Context context;
	View rootView;
	WindowManager windowManager;
	private View summaryView;
	private LayoutInflater inflater;
	
	View.OnClickListener clickListener = new SummaryClickListener(this);
	/**
	 * Each link view gets the id urlIdBase plus its child index, and UrlClickListener subtracts
	 * urlIdBase to find the child again. For example, the link at index 2 gets id 5002.
	 */
	int urlIdBase  = 5000;
	
	public AdviceSummary(Context context, WindowManager windowManager, View rootView) {
		this.windowManager = windowManager;
		this.context = context;
		this.rootView = rootView;
	}

	/**
	 * The database write runs on a new thread so the caller does not wait for it. No result or
	 * error comes back.
	 */
	void startStarUpdate(int state, int adviceId) {
		Thread thread = new Thread(new StarUpdateTask(this, adviceId, state));
		thread.start();
	}	

	/**
	 * Requires bindViews to have run first, since all three views are dereferenced.
	 */
	private void applyTypeface(Typeface typeface) {
		summaryTextView.setTypeface(typeface);
		readMoreView.setTypeface(typeface);
		linksHeaderView.setTypeface(typeface);	
	}
	
	private void bindViews(View rootView, String label) {
		summaryTextView = (TextView) rootView.findViewById(R.id.summary_textview);
		readMoreView = (TextView) rootView.findViewById(R.id.readMoreTestview);
		linksHeaderView = (TextView) rootView.findViewById(R.id.notification_links_header);
		moreInfoLayout = (LinearLayout) rootView.findViewById(R.id.notification_more_information);
	}
	
	
	private void populateAdvice(Advice advice) {
		// A concern longer than 120 characters is cut to its first 121 characters plus " ...", and
		// the read-more link toggles between the two texts.
		int width = 120;
		try {
			// short text
			String shortText = advice.getConcern();
			if (!TextUtils.isEmpty(shortText)) {
				if (shortText.length() > width) {					
					readMoreView.setVisibility(View.VISIBLE);
					String text = shortText.substring(0, width + 1)+" ...";
					summaryTextView.setText(text);
					View.OnClickListener listener = new ReadMoreClickListener(this, shortText, text);					
					readMoreView.setOnClickListener(listener);
				} else {
					readMoreView.setVisibility(View.GONE);
					summaryTextView.setText(shortText);
				}
			} else {
				readMoreView.setVisibility(View.GONE);
				summaryTextView.setText("");
			}
			
			if (advice.getUrls() != null && advice.getUrls().length > 0) {
				linksHeaderView.setVisibility(View.VISIBLE);
				moreInfoLayout.setVisibility(View.VISIBLE);
				
				for(int i=0; i<advice.getUrls().length; i++)
				{
					TextView urlTextview = new TextView(context);
					urlTextview.setTextSize(14);
					urlTextview.setPadding(0, 5, 0, 5);
					urlTextview.setTypeface(summaryTextView.getTypeface());
					String url = advice.getUrls()[i];
					if(!TextUtils.isEmpty(url))
					{
						if(!url.equalsIgnoreCase("NULL"))
						{
							url = " <a href=\"" + url + "\">" + url + "</a> ";
							urlTextview.setText(Html.fromHtml(url));
							// Clamping to the child count appends the view when earlier entries
							// were skipped. This keeps the id offset equal to the child's position
							// at insertion.
							int index = Math.min(i, moreInfoLayout.getChildCount());
							urlTextview.setId(urlIdBase+index);
							urlTextview.setTextColor(Color.parseColor("#081DFB"));
							moreInfoLayout.addView(urlTextview, index);
							urlTextview.setOnClickListener(new UrlClickListener(this));
						}
						else
						{
							// An empty or "NULL" entry hides the whole links section. A later
							// valid URL does not show it again, because visibility is only turned
							// on before the loop.
							linksHeaderView.setVisibility(View.GONE);
							moreInfoLayout.setVisibility(View.GONE);
						}
					}
					else
					{
						linksHeaderView.setVisibility(View.GONE);
						moreInfoLayout.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				linksHeaderView.setVisibility(View.GONE);
				moreInfoLayout.setVisibility(View.GONE);
			}
			
			
			
			// The header text depends only on whether the array has any entries, not on whether
			// any link was added.
			if (advice.getUrls() != null) {
				if (advice.getUrls().length >= 1) {
					linksHeaderView.setText(R.string.more_info);
				} 
				else
					linksHeaderView.setText("");
			}
			else
				linksHeaderView.setText("");
		} catch (Exception ex) {
			// On any exception, the read-more link and links header are hidden and the error is
			// logged. Text already set stays as it is.
			readMoreView.setVisibility(View.GONE);
			linksHeaderView.setVisibility(View.GONE);
			DebugLog.error("AdviceSummary", "setAdvicedetails  Exception  "+ex);
		}
	}
	
	/**
	 * Call order matters: populateAdvice needs the bound views, and it copies the summary's
	 * typeface to each link, so applyTypeface must run before it. adviceId is stored for later
	 * star updates.
	 */
	public View createView(Typeface typeface, Advice advice, String appLabel) {
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		summaryView = inflater.inflate(R.layout.summary_notification, null);
		
		bindViews(summaryView, appLabel);
		applyTypeface(typeface);
		populateAdvice(advice);
		adviceId = advice.getId();
		
		return summaryView;
	}	
}
