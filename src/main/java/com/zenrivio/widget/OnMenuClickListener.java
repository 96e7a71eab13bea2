package com.zenrivio.widget;

import android.view.MenuItem;

/**
 * OnMenuClickListener receives callback of menu item click in MenuBar
 * 
 */
public interface OnMenuClickListener {
	void onMenuItemClick(MenuItem item);
}
