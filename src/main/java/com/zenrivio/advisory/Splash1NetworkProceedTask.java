/*
 * Runnable that Splash1NetworkObserver posts to the UI thread; it calls proceedWhenReady on the
 * observer's screen.
 */
package com.zenrivio.advisory;

class Splash1NetworkProceedTask implements Runnable {
    final Splash1NetworkObserver observer;

    Splash1NetworkProceedTask(Splash1NetworkObserver splashnetworkobserver) {
        observer = splashnetworkobserver;
    }

    @Override
    public void run() {
        observer.screen.proceedWhenReady(null);
    }
}
