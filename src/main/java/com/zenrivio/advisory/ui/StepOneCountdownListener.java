/*
 * Completion handler for the quick setup scan timer. It releases and clears the fragment's wake
 * lock, resets scanState and timerStarted, and records the first run as completed. It then
 * replaces the container layout with ScanStateFragment, using the transaction the fragment opened
 * in onCreate.
 */
package com.zenrivio.advisory.ui;

import android.support.v4.app.Fragment;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.packagechange.PackageChangeCallback;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

class StepOneCountdownListener implements PackageChangeCallback
{
    final QuickSetupStepOneFragment fragment;

    StepOneCountdownListener(QuickSetupStepOneFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onComplete()
    {
        DebugLog.debug("QuickSetupStepOneFragment", "countDownTimerOnTic countDownTimerFinish size");
        // Nulling the lock after release means a second completion skips this block instead of
        // releasing twice.
        if (fragment.wakeLock != null)
        {
            fragment.wakeLock.release();
            fragment.wakeLock = null;
        }
        fragment.scanState = 0;
        fragment.timerStarted = true;

        // Failures, such as committing after the activity has saved its state, are logged instead
        // of crashing.
        try
        {
            final PreferenceStorage sp = PreferenceStorage.getInstance(fragment.activity);
            sp.setFirstRunCompleted(true);
            final Fragment scanStateFragment = new ScanStateFragment();
            fragment.transaction.replace(R.id.container_layout, scanStateFragment);
            fragment.transaction.commit();
        }
        catch (Exception e)
        {
            DebugLog.error("QuickSetupStepOneFragment", "countDownTimerFinish Exception" + e);
        }
    }
}
