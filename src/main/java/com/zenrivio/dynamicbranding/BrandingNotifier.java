/*
 * Fans branding progress events out to two listener sets. One set holds persistent listeners from
 * addListener, which hear every run. The other holds one-shot listeners registered per request,
 * which are dropped once a run is done. Each event sets a flag under this object's monitor,
 * snapshots both sets, and posts a Notify*Task to a BackgroundExecutor handler, so listeners are
 * called on that handler's thread and not under the lock. The flags let a listener that joins
 * mid-run catch up through notifyListener. The expected order is started, content ready, an
 * optional secondary ready, then done, which resets all flags.
 */
package com.zenrivio.dynamicbranding;

import android.os.Handler;

import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.executor.SortedCollection;

import java.util.Collection;

final class BrandingNotifier implements BrandingProgressListener {

    private final SortedCollection<BrandingProgressListener> listeners;
    /**
     * One-shot listeners for the current run, cleared in onBrandingDone after the done snapshot is
     * taken.
     */
    private final SortedCollection<BrandingProgressListener> pendingListeners;
    private final Handler handler;
    /**
     * Progress flags for the current run, read by notifyListener to build a catch-up update for a
     * late listener.
     */
    private boolean started;
    private boolean contentReady;
    private boolean secondaryReady;

    BrandingNotifier() {
        listeners = new SortedCollection<BrandingProgressListener>();
        pendingListeners = new SortedCollection<BrandingProgressListener>();
        handler = BackgroundExecutor.nextHandler();
        started = false;
        contentReady = false;
        secondaryReady = false;
    }

    public synchronized void addListener(BrandingProgressListener listener) {
        listeners.add(listener);
    }

    public synchronized void notifyListener(BrandingProgressListener listener, boolean once) {
        // When once is false, an update is always posted with done set. When once is true, the
        // listener joins the pending set, and a catch-up is posted only if the size read before
        // add differs from what add returns.
        if (!once || pendingListeners.size() != pendingListeners.add(listener)) {
            postListenerUpdate(listener, started, contentReady, secondaryReady, !once);
        }
    }

    private final void postListenerUpdate(BrandingProgressListener listener, boolean start, boolean content, boolean secondary, boolean done) {
        // No task is posted when every flag is false, for example for a one-shot listener added
        // before any run has started. It then waits in the pending set for the broadcasts.
        if (start || content || secondary || done) {
            handler.post(new PostListenerUpdateTask(this, start, done, listener, content, secondary));
        }
    }

    @Override
    public synchronized void onBrandingStarted() {
        started = true;
        postStart(pendingListeners.snapshot(), listeners.snapshot());
    }

    private final void postStart(Collection<BrandingProgressListener> once, Collection<BrandingProgressListener> repeat) {
        // Posting is skipped only when both snapshots are empty. The same check guards every post
        // method below.
        if (once.size() > 0 || repeat.size() > 0) {
            handler.post(new NotifyStartTask(this, once, repeat));
        }
    }

    @Override
    public synchronized void onContentReady(int up) {
        contentReady = true;
        postContentReady(pendingListeners.snapshot(), listeners.snapshot(), up);
    }

    private final void postContentReady(Collection<BrandingProgressListener> once, Collection<BrandingProgressListener> repeat, int up) {
        if (once.size() > 0 || repeat.size() > 0) {
            handler.post(new NotifyContentTask(this, once, up, repeat));
        }
    }

    @Override
    public synchronized void onSecondaryReady(int up) {
        secondaryReady = true;
        postSecondaryReady(pendingListeners.snapshot(), listeners.snapshot(), up);
    }

    private final void postSecondaryReady(Collection<BrandingProgressListener> once, Collection<BrandingProgressListener> repeat, int up) {
        if (once.size() > 0 || repeat.size() > 0) {
            handler.post(new NotifySecondaryTask(this, once, up, repeat));
        }
    }

    @Override
    public synchronized void onBrandingDone(int up) {
        // The snapshot is taken before clear, so each pending listener receives this done event
        // once and then leaves the set. The flags then reset so the next run starts clean.
        postDone(pendingListeners.snapshot(), listeners.snapshot(), up);
        pendingListeners.clear();
        started = false;
        contentReady = false;
        secondaryReady = false;
    }

    private final void postDone(Collection<BrandingProgressListener> once, Collection<BrandingProgressListener> repeat, int up) {
        if (once.size() > 0 || repeat.size() > 0) {
            handler.post(new NotifyDoneTask(this, once, up, repeat));
        }
    }
}
