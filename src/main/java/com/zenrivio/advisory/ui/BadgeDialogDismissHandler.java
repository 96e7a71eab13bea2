package com.zenrivio.advisory.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class BadgeDialogDismissHandler implements PopupWindow.OnDismissListener {
    final SecureSearchActivity activity;

    BadgeDialogDismissHandler(SecureSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity, undoing the 0.3 alpha set when the badge dialog opened.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }
}
