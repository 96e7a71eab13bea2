/*
 * Runnable that BrandingNotifier posts to its handler after content branding. It calls
 * onContentReady with the result code on each listener in the one-shot snapshot, then on each in
 * the persistent snapshot, so a listener in both is called twice.
 */
package com.zenrivio.dynamicbranding;

import java.util.Collection;

class NotifyContentTask implements Runnable {

    final BrandingNotifier notifier;
    final Collection once;
    final int level;
    final Collection repeat;

    NotifyContentTask(BrandingNotifier notifier, Collection once, int level, Collection repeat) {
        this.notifier = notifier;
        this.once = once;
        this.level = level;
        this.repeat = repeat;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        for (BrandingProgressListener listener : (Collection<BrandingProgressListener>) once) {
            listener.onContentReady(level);
        }
        for (BrandingProgressListener listener : (Collection<BrandingProgressListener>) repeat) {
            listener.onContentReady(level);
        }
    }
}
