/*
 * Forwards a received broadcast to the framework component named "mfe.network" when that component
 * is a NetworkManagerImpl, which then notifies its observers; otherwise nothing happens.
 */
package com.zenrivio.network;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.framework.Framework;
import com.zenrivio.framework.FrameworkComponent;
import com.zenrivio.framework.PostponableReceiver;

public class NetworkChangedReceiver extends PostponableReceiver {

    @Override
    protected void handleReceive(final Context context, final Intent intent) {
        Framework framework = Framework.getInstance(context);
        // Matches the name NetworkManagerImpl reports from getName2.
        FrameworkComponent component = framework.findComponent(
                "mfe.network");
        if (component != null && component instanceof NetworkManagerImpl) {
            ((NetworkManagerImpl)component).dispatchNetworkChanged(intent);
        }
    }

}
