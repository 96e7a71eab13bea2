/*
 * Callback that fetchAdvices fires on every registered listener at the end of each run.
 */
package com.zenrivio.advisory.pull;

public interface PullListener {
    void onAdvicesChanged();
}
