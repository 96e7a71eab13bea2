/*
 * Runnable that SplashScreen1.proceedWhenReady posts with a delay; running it calls navigateNext
 * on the screen.
 */
package com.zenrivio.advisory;

class Splash1DelayedProceedTask implements Runnable {
    final SplashScreen1 screen;

    Splash1DelayedProceedTask(SplashScreen1 splashscreen) {
        screen = splashscreen;
    }

    @Override
    public void run() {
        screen.navigateNext();
    }
}
