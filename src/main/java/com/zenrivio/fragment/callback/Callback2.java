package com.zenrivio.fragment.callback;

/**
 * Single-method callback; implementations put the code to run in execute().
 */
public interface Callback2 {
    /**
     * Override this method to execute your code.
     */
    void execute();
}
