package com.zenrivio.widget;

import android.view.MenuItem;

/**
 * Holds the menu item
 * 
 */
class MenuItemHolder {
	MenuItem item;
}
