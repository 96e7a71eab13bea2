/*
 * Builds the manual-remedy card. createView inflates the layout, binds widgets, sets the typeface,
 * picks which action labels show, and writes the remedy's instructions into the value text. The
 * dropdown starts hidden. DropdownToggleListener reads dropdownContent, dropdownArrow and
 * scrollView from this object to open the dropdown, flip the arrow and scroll, and it scrolls only
 * after setScrollView has stored a non-null ScrollView.
 */
package com.zenrivio.advisory.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Value;

public class ManualRemedyView {
	private Context context;
	private TextView titleText;
	private TextView valueText;
	private TextView detailText;
	private TextView recommendedActionText;
	private TextView otherActionText;
	private TextView summaryText;
	/**
	 * These fields are package-private, along with dropdownContent and scrollView, because
	 * DropdownToggleListener reads them directly.
	 */
	RelativeLayout dropdownArrow;
	private RelativeLayout dropdownToggle;
	LinearLayout dropdownContent;
	private LayoutInflater inflater;
	private View rootView;
	ScrollView scrollView;
	View.OnClickListener toggleListener = new DropdownToggleListener(this);

	public ManualRemedyView(Context context) {
		this.context = context;

	}

	private void applyTypeface(Typeface typeface) {
		titleText.setTypeface(typeface);
		valueText.setTypeface(typeface);
		detailText.setTypeface(typeface);
	}

	/**
	 * Binds the manual remedy views.
	 */

	private void bindViews(View view, String label) {
		valueText = (TextView) view
				.findViewById(R.id.menulremedivalue);
		detailText= (TextView) view
				.findViewById(R.id.manualremiditextview2);
		dropdownArrow = (RelativeLayout) view
				.findViewById(R.id.menulremedilaytdropdawon);
		titleText = (TextView) view
				.findViewById(R.id.manualremiditextview);
		titleText.setText(context.getResources().getString(R.string.Change_your_apps_privacy_settings));
		dropdownToggle = (RelativeLayout) view
				.findViewById(R.id.menualremedilayout);
		dropdownContent = (LinearLayout) view
				.findViewById(R.id.menualremedilayout1);
		// The dropdown starts collapsed, so the first tap on the toggle row opens it and shows the
		// up arrow.
		dropdownContent.setVisibility(View.GONE);
		otherActionText = (TextView) view
				.findViewById(R.id.otherthingyoucandotextview);
		recommendedActionText = (TextView) view
				.findViewById(R.id.recomended_Action);
		
		summaryText=(TextView)view
				.findViewById(R.id.graylineadvciesummary);

		// An exception here is swallowed, and the row then never toggles.
		try {
			dropdownToggle.setOnClickListener(toggleListener);
		} catch (Exception e) {
		}
	}

	/**
	 * remedyValue must be non-null, and its instructions are shown as they are.
	 */
	private void showInstructions(Value value) {

		String info = value.getInstructions();

		valueText.setText(info);
	}

	@SuppressLint("InflateParams")
	public View createView(Typeface typeface, Advice adv, Value remedyValue,
			String label,ScrollView scrollview,boolean isInCombined) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.update_setting_remedi, null);

		bindViews(rootView, label);
		applyTypeface(typeface);

		// Example: with two remedies whose second has type "manualRemedy", the other-actions label
		// shows. If the second has any other type, both that label and the summary line hide.
		if (adv.getRemedies().size() == 1) {
			recommendedActionText.setVisibility(View.GONE);
			otherActionText.setVisibility(View.GONE);
		} else {
			recommendedActionText.setVisibility(View.GONE);
			if (adv.getRemedies().get(1).getType()
					.equals("manualRemedy")) {
				otherActionText.setVisibility(View.VISIBLE);
			} else {
				otherActionText.setVisibility(View.GONE);
				summaryText.setVisibility(View.GONE);
			}
		}
		
		// A combined view overrides the choice above: it hides both action labels and makes the
		// summary visible.
		if(isInCombined){
			recommendedActionText.setVisibility(View.GONE);
			otherActionText.setVisibility(View.GONE);
			summaryText.setVisibility(View.VISIBLE);
		}

		showInstructions(remedyValue);
		return rootView;
	}

	public void setScrollView(ScrollView scrollview){
		this.scrollView=scrollview;
	}
}
