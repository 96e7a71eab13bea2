/*
 * A network-change observer tied to the quick setup activity that takes no action when notified.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.network.NetworkChangedObserver;

class QuickSetupIdleCallback implements NetworkChangedObserver
{
    final QuickSetupActivity activity;

    QuickSetupIdleCallback(QuickSetupActivity activity)
    {
        this.activity = activity;
    }

    public void onNetworkChanged()
    {
    }
}
