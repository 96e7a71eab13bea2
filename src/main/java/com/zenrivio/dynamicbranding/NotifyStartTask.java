/*
 * Runnable posted by BrandingNotifier when a pass begins. It calls onBrandingStarted on each
 * one-shot listener and then on each persistent listener, so a listener in both snapshots is
 * called twice.
 */
package com.zenrivio.dynamicbranding;

import java.util.Collection;

class NotifyStartTask implements Runnable {

    final BrandingNotifier notifier;
    final Collection once;
    final Collection repeat;

    NotifyStartTask(BrandingNotifier notifier, Collection once, Collection repeat) {
        this.notifier = notifier;
        this.once = once;
        this.repeat = repeat;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        for (BrandingProgressListener listener : (Collection<BrandingProgressListener>) once) {
            listener.onBrandingStarted();
        }
        for (BrandingProgressListener listener : (Collection<BrandingProgressListener>) repeat) {
            listener.onBrandingStarted();
        }
    }
}
