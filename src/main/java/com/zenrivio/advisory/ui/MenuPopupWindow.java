/*
 * Side menu popup with settings, information and privacy items that share one click listener. The
 * constructor inflates the layout, sizes the popup to 180 dp wide and full height, dims the host
 * window to 0.7 alpha, and installs a dismiss listener that restores it.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.DisplayUtils;

public class MenuPopupWindow extends PopupWindow {

	private View information;
	private View settings;
	private View privacyNotice;
	/**
	 * Kept so that MenuPopupDismissListener can reach the window this popup dimmed.
	 */
	Activity activity ; 
	public MenuPopupWindow(Activity context,View.OnClickListener listener) {

		super(context);
		activity = context;	
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popup = inflater.inflate(R.layout.menue_popwindow, null);
		settings = popup.findViewById(R.id.settings);
		information = popup.findViewById(R.id.information);
		privacyNotice = popup.findViewById(R.id.privacy);
		

		// set onClickEvents
		settings.setOnClickListener(listener);
		information.setOnClickListener(listener);
		privacyNotice.setOnClickListener(listener);

		this.setContentView(popup);
		this.setWidth(DisplayUtils.dpToPx(context, 180.0F));
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Being focusable lets the popup take key events, so the back key dismisses it and the
		// alpha is restored.
		this.setFocusable(true);		
		this.setAnimationStyle(R.style.RightInRightOut);
		
		WindowManager.LayoutParams params = context.getWindow().getAttributes();
		// The host window is dimmed as soon as the popup is constructed, before it is shown.
		params.alpha = 0.7f;
		context.getWindow().setAttributes(params);
		
		this.setOnDismissListener(new MenuPopupDismissListener(this));
	}
}
