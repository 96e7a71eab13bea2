/*
 * Refresh listener handed to the quick setup countdown timer; it keeps a reference to the scan
 * fragment and does nothing when refreshed.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.application.Refreshable;

class StepOneAppListener implements Refreshable
{
    final QuickSetupStepOneFragment fragment;

    StepOneAppListener(QuickSetupStepOneFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onRefresh()
    {
    }
}
