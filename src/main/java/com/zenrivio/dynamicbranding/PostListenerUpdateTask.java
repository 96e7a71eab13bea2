package com.zenrivio.dynamicbranding;

/**
 * Brings one listener up to date with the steps of the current run that have already passed.
 * Replayed steps report level 0, since only their completion is recorded.
 */
class PostListenerUpdateTask implements Runnable {

    final BrandingNotifier notifier;
    final boolean start;
    final boolean done;
    final BrandingProgressListener listener;
    final boolean content;
    final boolean secondary;

    PostListenerUpdateTask(BrandingNotifier notifier, boolean start, boolean done,
            BrandingProgressListener listener, boolean content, boolean secondary) {
        this.notifier = notifier;
        this.start = start;
        this.done = done;
        this.listener = listener;
        this.content = content;
        this.secondary = secondary;
    }

    @Override
    public void run() {
        if (start) {
            listener.onBrandingStarted();
        }
        if (content) {
            listener.onContentReady(0);
        }
        if (secondary) {
            listener.onSecondaryReady(0);
        }
        if (done) {
            listener.onBrandingDone(0);
        }
    }
}
