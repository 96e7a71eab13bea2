/*
 * Package-change callback that takes a FloatingImage off the screen: it releases and clears the
 * wake lock, then removes the view if it is still attached to a window manager.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.packagechange.PackageChangeCallback;

class FloatingImageRemovalListener implements PackageChangeCallback {
    final FloatingImage image;

    FloatingImageRemovalListener(FloatingImage img) {
        image = img;
    }

    @Override
    public void onComplete() {
        if (image.wakeLock != null) {
            image.wakeLock.release();
            image.wakeLock = null;
        }

        if (image.windowManager != null) {
            image.windowManager.removeView(image);
            image.windowManager = null;
        }
    }
}
