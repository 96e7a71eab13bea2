/*
 * Runnable that calls goToNextScreen on SplashScreen only when setupDone or finishOnStep is true
 * at run time; otherwise it does nothing.
 */
package com.zenrivio.advisory;

class SplashDelayedProceedTask implements Runnable {
    final SplashScreen screen;

    SplashDelayedProceedTask(SplashScreen splashscreen) {
        screen = splashscreen;
    }

    @Override
    public void run() {
        boolean flag = screen.setupDone;
        if (flag || screen.finishOnStep)
            screen.goToNextScreen();
    }
}
