/*
 * Closes the exit dialog from its countdown button. The timer is still running, so this counts as
 * a user close.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    RightButtonClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
