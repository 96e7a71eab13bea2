/*
 * Closes the exit dialog from its close button. The timer is still running at that point, so the
 * dialog logs a user close.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    CloseButtonClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
