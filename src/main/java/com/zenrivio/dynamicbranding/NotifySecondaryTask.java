/*
 * Runnable posted by BrandingNotifier after secondary branding. It passes the result code to
 * onSecondaryReady on each one-shot listener and then on each persistent listener, so a listener
 * in both is called twice.
 */
package com.zenrivio.dynamicbranding;

import java.util.Collection;

class NotifySecondaryTask implements Runnable {

    final BrandingNotifier notifier;
    final Collection once;
    final int level;
    final Collection repeat;

    NotifySecondaryTask(BrandingNotifier notifier, Collection once, int level, Collection repeat) {
        this.notifier = notifier;
        this.once = once;
        this.level = level;
        this.repeat = repeat;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        for (BrandingProgressListener listener : (Collection<BrandingProgressListener>) once) {
            listener.onSecondaryReady(level);
        }
        for (BrandingProgressListener listener : (Collection<BrandingProgressListener>) repeat) {
            listener.onSecondaryReady(level);
        }
    }
}
