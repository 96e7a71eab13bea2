package com.zenrivio.monitor;

/**
 * Denotes a listener to events representing changes in the "foreground" state.
 */
public interface ForegroundListener {
    /**
     * Called when the "foreground" state of the watched process changes.
     * The state is determined by the adj value of the process.
     */
    void onForegroundChanged();
}
