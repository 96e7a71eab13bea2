/*
 * Reacts to a network change reported to the quick setup activity. It reads network availability
 * and internet status, then unregisters the activity's connection listener. When either check
 * passes, it loads the preference storage and queries whether the device is registered.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.network.NetworkChangedObserver;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

class QuickSetupNetworkCallback implements NetworkChangedObserver
{
    final QuickSetupActivity activity;

    QuickSetupNetworkCallback(QuickSetupActivity activity)
    {
        this.activity = activity;
    }

    public void onNetworkChanged()
    {
        boolean isNetworkAvailable = activity.networkClient.isNetworkAvailable();
        boolean hasInternet = activity.networkClient.hasInternet();
        // Unregistered before either result is acted on, whichever way they turn out.
        activity.networkClient.unregisterObserver(activity.connectionListener);

        if (isNetworkAvailable || hasInternet)
        {
            PreferenceStorage sp = PreferenceStorage.getInstance(activity.getApplicationContext());

            if (sp.isDeviceRegister())
            {
            }
        }
    }
}
