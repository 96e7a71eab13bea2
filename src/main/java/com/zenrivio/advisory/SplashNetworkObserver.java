/*
 * Reacts to the first network change after each registration for SplashScreen, then unregisters
 * itself from networkClient. When mobile data or Wi-Fi is on and AccessibilityChecker passes, it
 * sets isConnected, registers for GCM if no token is stored, and posts onFragmentStepDone(null) to
 * the UI thread; otherwise it clears isConnected and calls onFragmentStepDone(null) directly.
 */
package com.zenrivio.advisory;

import android.text.TextUtils;

import com.zenrivio.connectivity.AccessibilityChecker;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.NetworkChangedObserver;
import com.zenrivio.privacyadvisiorimplementation.advisory.GcmRegistrar;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

class SplashNetworkObserver implements NetworkChangedObserver {
    final SplashScreen screen;

    SplashNetworkObserver(SplashScreen splashscreen) {
        screen = splashscreen;
    }

    @Override
    public void onNetworkChanged() {
        DebugLog.debug("SplashActivity", "networkChangedObserverRegister");
        boolean mobileDataEnabled = screen.networkClient.isMobileDataEnabled();
        boolean wifiEnabled = screen.networkClient.isWifiEnabled();
        DebugLog.debug("SplashActivity", (new StringBuilder()).append("networkChangedObserverRegister  ismobildataenabled").append(mobileDataEnabled).toString());
        DebugLog.debug("SplashActivity", (new StringBuilder()).append("networkChangedObserverRegister  iswifienabled").append(wifiEnabled).toString());
        if ((mobileDataEnabled || wifiEnabled) && AccessibilityChecker.isAccessible(screen.getApplicationContext())) {
            screen.isConnected = true;
            // TextUtils.isEmpty counts both null and the empty default as no stored token, so
            // either starts registration.
            if (TextUtils.isEmpty(PreferenceStorage.getInstance(screen.getApplicationContext()).getString("gcmToken", "")))
                GcmRegistrar.getInstance(screen.getApplicationContext()).register(screen);
            screen.runOnUiThread(new SplashNetworkProceedTask(this));
        } else {
            screen.isConnected = false;
            // Unlike the connected branch, this call is not posted through runOnUiThread and runs
            // on whichever thread delivers the callback.
            screen.onFragmentStepDone(null);
        }
        screen.networkClient.unregisterObserver(this);
    }
}
