package com.zenrivio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrivio.framework.LayoutIds;

/**
 * 
 * A Menu Bar that can be embedded into Activity UI layout. When being clicked
 * at, it will call back the registered OnMenuClickListener
 * 
 */
public class MenuBar extends LinearLayout implements View.OnClickListener 
{
	private Context          context; // The context in which this widget is loaded

	private int itemLayoutRes;			// The layout resoucre id for the menu bar item
	private int itemShowDividers;		// Show dividers between items
	private Drawable itemDividerDrawable = null;	// Some drawable used as divider between items
	private View headerView = null;			// A view showed at the header of menu bar
	private View footerView = null;			// A view showed at the footer of menu bar
	private int selectedPosition = 0;		// Which menu bar item is selected
	
	private OnMenuClickListener menuClickListener = null;	// The listener callback item click
	
	/**
	 * A Menu Bar that is load from xml layout definition
	 * 
	 * @param context
	 * @param attrs
	 */
	public MenuBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context, attrs);
	}

	/**
	 * A Menu Bar that is load from xml layout definition
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MenuBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		this.context = context;
	    
		this.itemLayoutRes = attrs.getAttributeResourceValue(null, "itemLayout", LayoutIds.menubar_item_horizontal);
		this.itemShowDividers = attrs.getAttributeIntValue(null, "itemShowDividers", 0);
		int drawable_id = attrs.getAttributeResourceValue(null, "itemDividerDrawable", 0);
		
		if(0 != drawable_id) {
			this.itemDividerDrawable = context.getResources().getDrawable(drawable_id);
		}
	}

	/*
	 * OnClickLister for menu items
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		if(null != menuClickListener){
			MenuItemHolder holder = (MenuItemHolder) view.getTag();
			
			menuClickListener.onMenuItemClick(holder.item);
		}
	}

	public void setOnMenuClickListener(OnMenuClickListener listener){
		this.menuClickListener = listener;
	}
}
