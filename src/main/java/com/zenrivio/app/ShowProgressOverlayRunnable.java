package com.zenrivio.app;

/**
 * Displays progress of application initialization on initialization view overlay. 
 */
class ShowProgressOverlayRunnable implements Runnable {

    /** ProgressOverlayListener object */
    final ProgressOverlayListener owner;

    /**
     * @param listener to display the progress overlay
     */
    ShowProgressOverlayRunnable(ProgressOverlayListener listener) {
        owner = listener;
    }

    /**
     * Clears layer 6, the layer ensureResources inflated the progress overlay into.
     */
    @Override
    public void run() {
        // 6 is the progress overlay layer
        owner.activity.requestDecorFeature(6);
    }
}
