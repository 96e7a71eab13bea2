/*
 * Runnable that SplashNetworkObserver posts to the UI thread; it calls onFragmentStepDone(null) on
 * the observer's screen.
 */
package com.zenrivio.advisory;

class SplashNetworkProceedTask implements Runnable {
    final SplashNetworkObserver observer;

    SplashNetworkProceedTask(SplashNetworkObserver splashnetworkobserver) {
        observer = splashnetworkobserver;
    }

    @Override
    public void run() {
        observer.screen.onFragmentStepDone(null);
    }
}
