/*
 * Service connection whose callbacks do nothing, for binding a service without using its binder;
 * connect and disconnect events are ignored.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class EmptyServiceConnection implements ServiceConnection {
    final PrivacyAdvisoryComponent component;

    EmptyServiceConnection(PrivacyAdvisoryComponent component) {
        this.component = component;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
    }

    public void onServiceDisconnected(ComponentName name) {
    }
}
