package com.zenrivio.monitor;

/**
 * Receives the app that came to the foreground.
 */
public interface TopAppCallback {
    /**
     * @param info the app now in the foreground
     * @return true when the change was handled; the monitor does not use the value
     */
    boolean onTopAppChanged(TopAppInfo info);
}
