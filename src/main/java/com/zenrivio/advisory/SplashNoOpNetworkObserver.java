/*
 * Network observer whose onNetworkChanged ignores every change; SplashScreen keeps one in a field.
 */
package com.zenrivio.advisory;

import com.zenrivio.network.NetworkChangedObserver;

class SplashNoOpNetworkObserver implements NetworkChangedObserver {
    final SplashScreen screen;

    SplashNoOpNetworkObserver(SplashScreen splashscreen) {
        screen = splashscreen;
    }

    @Override
    public void onNetworkChanged() {

    }
}
