/*
 * Builds the uninstall-remedy notification view for an advice. createView inflates the layout,
 * binds its widgets, sets one typeface on the title and message, and picks which action labels
 * show from the advice's remedy list. The uninstall listener reads context, windowManager,
 * notificationView, packageName and advice from this object when the button is tapped, so the
 * constructor, createView and setAdvice must all run before a click.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Value;

public class AdviceNotificationView {

	Context context;
	private TextView titleText;
	private TextView messageText;
	private TextView recommendedActionText;
	private TextView otherActionText;
	private TextView summaryText;
	private Button uninstallButton;
	private LayoutInflater inflater;
	private View rootView;

	WindowManager windowManager;
	View notificationView;
	Advice advice;
	String packageName;

	/**
	 * One listener serves every view built here and reads this object's fields at click time, so
	 * later calls change what a tap acts on.
	 */
	View.OnClickListener clickListener = new UninstallClickListener(this);

	/**
	 * The view passed here is the one a tap removes from wManager, which need not be the view
	 * createView returns; if wManager is null, nothing is removed.
	 */
	public AdviceNotificationView(Context context, WindowManager wManager,
			View view) {
		this.windowManager = wManager;
		this.notificationView = view;
		this.context = context;
	}

	private void applyTypeface(Typeface typeface) {
		titleText.setTypeface(typeface);
		messageText.setTypeface(typeface);
	}

	private void bindViews(View view, String label) {
		titleText = (TextView) view
				.findViewById(R.id.uninstallapp);
		
		if (!TextUtils.isEmpty(label)) {
			titleText.setText(context.getResources().getString(R.string.uninstalling_the_app));
		} else {
			titleText.setText(R.string.uninstalling_the_app);
		}
		messageText = (TextView) view
				.findViewById(R.id.textview2);
		uninstallButton = (Button) view
				.findViewById(R.id.uninstall_button);
		otherActionText = (TextView) view
				.findViewById(R.id.otherthingyoucandotextview);
		recommendedActionText = (TextView) view
				.findViewById(R.id.recomended_Action);

		summaryText = (TextView) view
				.findViewById(R.id.graylineadvciesummary);

		// An exception here is swallowed and leaves the button without a listener.
		try {
			uninstallButton.setOnClickListener(clickListener);
		} catch (Exception e) {
		}
	}
	
	public View createView(Typeface typeface, Advice adv, Value remedyValue,
			String packageName, String label, boolean isInCombined) {

		this.packageName = packageName;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.uninstall_remedi_notification,
				null);

		bindViews(rootView, label);
		applyTypeface(typeface);

		// Example: with one remedy, both action labels hide. With two, the other-actions label
		// shows only if the second remedy's type is "uninstallRemedy"; otherwise the summary line
		// hides as well.
		if (adv.getRemedies().size() == 1) {
			recommendedActionText.setVisibility(View.GONE);
			otherActionText.setVisibility(View.GONE);
		} else {
			recommendedActionText.setVisibility(View.GONE);
			if (adv.getRemedies().get(1).getType()
					.equals("uninstallRemedy")) {
				otherActionText.setVisibility(View.VISIBLE);
			} else {
				otherActionText.setVisibility(View.GONE);
				summaryText.setVisibility(View.GONE);
			}
		}
		return rootView;
	}

	/**
	 * This is the only place advice is set, and the uninstall listener uses its id for the
	 * analytics label.
	 */
	public void setAdvice(Advice adv) {
		advice = adv;

	}
}
