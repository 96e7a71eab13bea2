/*
 * Restores full opacity to the host activity's window when the menu popup closes, undoing the 0.7
 * alpha that MenuPopupWindow sets.
 */
package com.zenrivio.advisory.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class MenuPopupDismissListener implements PopupWindow.OnDismissListener{
    final MenuPopupWindow popup;

    MenuPopupDismissListener(MenuPopupWindow popup) {
        this.popup = popup;
    }
    
    @Override
    public void onDismiss() {

        WindowManager.LayoutParams params = popup.activity.getWindow().getAttributes();
        params.alpha = 1f;
        popup.activity.getWindow().setAttributes(params);
    }
    
}
