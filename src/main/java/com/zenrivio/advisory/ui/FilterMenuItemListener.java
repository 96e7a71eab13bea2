/*
 * Handles picks from both the filter and the sort popup menus. Filter items set filterMode (-1
 * all, 1 read, 0 unread) and the filter label. Sort items set sortMode 1 to 4, which
 * AdviceSortComparator reads. Both modes are then saved to PreferenceStorage and the list is
 * rebuilt in the background.
 */
package com.zenrivio.advisory.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zenrivio.advisory.R;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

class FilterMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final AppAdviceActivity activity;

    FilterMenuItemListener(AppAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        PreferenceStorage preferenceStorage;
        int itemId = item.getItemId();
        if (itemId == R.id.item_all) {
            activity.filterMode = -1;
            activity.filterText.setText(R.string.filter_all);
        } else if (itemId == R.id.item_read) {
            activity.filterMode = 1;
            activity.filterText.setText(R.string.filter_read);
        } else if (itemId == R.id.item_unread) {
            activity.filterMode = 0;
            activity.filterText.setText(R.string.filter_unread);
        } else if (itemId == R.id.item_by_date) {
            activity.sortMode = 1;
        } else if (itemId == R.id.item_by_apps) {
            activity.sortMode = 2;
        } else if (itemId == R.id.item_by_priority) {
            activity.sortMode = 3;
        } else if (itemId == R.id.item_by_favorite) {
            activity.sortMode = 4;
        }

        // Both values are saved on every click, even for an id that matched nothing, so the stored
        // pair matches the activity after each pick.
        preferenceStorage = PreferenceStorage.getInstance(activity);
        preferenceStorage.setInboxFilterType(activity.filterMode);
        preferenceStorage.setInboxSortType(activity.sortMode);

        activity.refreshInBackground();

        // Returning true marks the click as consumed.
        return true;
    }
}
