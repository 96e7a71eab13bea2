package com.zenrivio.advisory.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;

import java.util.List;

/**
 * The Class PermissionDetailView.
 */
public class PermissionDetailView extends LinearLayout {

	/** The inflater. */
	private LayoutInflater inflater = null;

	/**
	 * Instantiates a new permission detail view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public PermissionDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Adds the permission item.
	 * 
	 * @param item
	 *            the item
	 */
	private void addPermissionItem(PermissionItem item) {
		// Inflated with no parent, so the root's XML layout params are dropped. addView then gives
		// the row LinearLayout defaults: full width, wrap height.
		View permissionItem = inflater.inflate(R.layout.security_permission_item, null);
		ImageView permissionIcon = (ImageView) permissionItem.findViewById(R.id.icon);
		ImageView permissionLevel = (ImageView) permissionItem.findViewById(R.id.level);
		TextView permissionText = (TextView) permissionItem.findViewById(R.id.text);
		if (null != item.icon) {
			permissionIcon.setImageDrawable(item.icon);
		}
		permissionLevel.setImageResource(item.levelIcon);
		permissionText.setText(item.name);
		permissionText.setTextColor(item.color);
		addView(permissionItem);
	}

	/**
	 * Sets the view datas.
	 * 
	 * @param items
	 *            the new view datas
	 */
	public void setViewDatas(List<PermissionItem> items) {
		// Replaces every row; an empty list leaves the view empty.
		removeAllViews();
		for (PermissionItem item : items) {
			addPermissionItem(item);
		}
		requestLayout();
	}
}
