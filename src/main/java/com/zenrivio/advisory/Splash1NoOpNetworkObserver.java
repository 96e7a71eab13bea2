/*
 * Network observer whose onNetworkChanged ignores every change; SplashScreen1 keeps one as
 * noOpObserver.
 */
package com.zenrivio.advisory;

import com.zenrivio.network.NetworkChangedObserver;

class Splash1NoOpNetworkObserver implements NetworkChangedObserver {
    final SplashScreen1 screen;

    Splash1NoOpNetworkObserver(SplashScreen1 splashscreen) {
        screen = splashscreen;
    }

    @Override
    public void onNetworkChanged() {

    }
}
