/*
 * Restores the filter arrow, the sort icon and the filter text color to their normal look when a
 * popup closes, undoing the pressed look set by SortMenuClickListener. All three are reset
 * whichever menu closed.
 */
package com.zenrivio.advisory.ui;

import android.widget.PopupMenu;

import com.zenrivio.advisory.R;

class MenuDismissListener implements PopupMenu.OnDismissListener {
    final AppAdviceActivity activity;

    MenuDismissListener(AppAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(PopupMenu popup) {
        activity.filterIcon.setImageResource(R.drawable.inbox_list_arrow_n);
        activity.sortIcon.setImageResource(R.drawable.inbox_list_sorting_icon_n);
        activity.filterText.setTextColor(activity.getResources()
                .getColor(R.color.filter_text_n));
    }
}
