package com.zenrivio.advisory.ui;

import android.os.CountDownTimer;

import com.zenrivio.advisory.R;

/**
 * Counts down the exit dialog's lifetime. Each tick rewrites the right button's label with the
 * whole seconds left (7999 ms shows 7), and the dialog is dismissed when time runs out.
 */
class DismissTimer extends CountDownTimer {
    final ExitDialog dialog;

    DismissTimer(ExitDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // Cleared before dismiss so that ExitDialog.dismiss takes its timed-out branch.
        dialog.countDownTimer = null;
        dialog.dismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (dialog.rightButton != null) {
            String rightButtonText = String.format(
                    dialog.getContext().getResources().getText(R.string.button_exit_right_title).toString(),
                    millisUntilFinished / 1000);
            dialog.rightButton.setText(rightButtonText);
        }
    }
}
