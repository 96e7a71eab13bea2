/*
 * Toggles an AdviceSummary between the full and trimmed concern text, flipping the summary's
 * expanded flag and switching the link label between "Read more" and "Read less".
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class ReadMoreClickListener implements View.OnClickListener {
	final AdviceSummary summary;
	final String fullText;
	final String shortText;

	ReadMoreClickListener(AdviceSummary summary, String fullText, String shortText) {
		this.summary = summary;
		this.fullText = fullText;
		this.shortText = shortText;
	}

	public void onClick(View view) {

		if (!summary.expanded) {
			summary.expanded = true;
			summary.summaryTextView.setText(fullText);
			summary.readMoreView.setText("Read less");
		} else {
			summary.expanded = false;
			summary.summaryTextView.setText(shortText);
			summary.readMoreView.setText("Read more");
		}
	}
}
