/*
 * Opens the full advice when the dialog's middle area is tapped. The dialog is dismissed first,
 * which stops its timer and logs a user close. ViewAdvice then starts with the advice id and the
 * CloseDialogue caller name.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.view.View;

import com.zenrivio.advisory.enums.NotificationChannel;

class MiddleLayoutClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    MiddleLayoutClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // With no advice, the tap only closes the dialog.
        if(dialog.advice != null) {
            Intent intent = new Intent();
            intent.setClass(dialog.getContext(), ViewAdvice.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("adviceId", dialog.advice.getId());
            intent.putExtra("caller", NotificationChannel.CloseDialogue.name());
            dialog.getContext().startActivity(intent);
        }
    }
}
