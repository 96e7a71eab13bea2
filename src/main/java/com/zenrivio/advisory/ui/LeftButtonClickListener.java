/*
 * Dismisses the exit dialog and opens the inbox, passing the CloseDialogue channel name as the
 * "caller" extra.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.view.View;

import com.zenrivio.advisory.enums.NotificationChannel;

class LeftButtonClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    LeftButtonClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first stops the timer and logs a user close before the inbox starts.
        dialog.dismiss();

        Intent intent = new Intent();
        intent.setClass(dialog.getContext(), AppAdviceActivity.class);
        // NEW_TASK lets the start work when the dialog's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("caller", NotificationChannel.CloseDialogue.name());
        dialog.getContext().startActivity(intent);
    }
}
