/*
 * Opens the filter or sort popup for a header tap, but only when the adapter is in display mode 2;
 * in other modes the tap is ignored.
 */
package com.zenrivio.advisory.ui;

import android.view.View;
import android.widget.PopupMenu;

import com.zenrivio.advisory.R;

class SortMenuClickListener implements View.OnClickListener {
    final AppAdviceActivity activity;

    SortMenuClickListener(AppAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adviceAdapter.getDisplayMode() != 2) {
            return;
        }

        // Both menus are closed first, so at most one is open at a time.
        activity.filterMenu.dismiss();
        activity.sortMenu.dismiss();

        PopupMenu menu = null;

        // Any view other than the sort icon opens the filter menu and highlights the filter arrow
        // and text; MenuDismissListener restores them when the menu closes.
        if (v.getId() != R.id.sort_icon) {
            menu = activity.filterMenu;
            activity.filterIcon.setImageResource(R.drawable.inbox_list_arrow_p);
            activity.filterText.setTextColor(activity.getResources()
                    .getColor(R.color.filter_text_p));
        } else {
            menu = activity.sortMenu;
            activity.sortIcon.setImageResource(R.drawable.inbox_list_sorting_icon_p);
        }

        menu.show();
    }
}
