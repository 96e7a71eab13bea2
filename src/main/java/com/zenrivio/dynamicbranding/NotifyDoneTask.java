/*
 * Runnable posted by BrandingNotifier when a pass ends. It calls onBrandingDone with the final
 * result code on each one-shot listener first, then on each persistent one; a listener found in
 * both snapshots is called twice.
 */
package com.zenrivio.dynamicbranding;

import java.util.Collection;

class NotifyDoneTask implements Runnable {

    final BrandingNotifier notifier;
    final Collection once;
    final int level;
    final Collection repeat;

    NotifyDoneTask(BrandingNotifier notifier, Collection once, int level, Collection repeat) {
        this.notifier = notifier;
        this.once = once;
        this.level = level;
        this.repeat = repeat;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        for (BrandingProgressListener listener : (Collection<BrandingProgressListener>) once) {
            listener.onBrandingDone(level);
        }
        for (BrandingProgressListener listener : (Collection<BrandingProgressListener>) repeat) {
            listener.onBrandingDone(level);
        }
    }

}
