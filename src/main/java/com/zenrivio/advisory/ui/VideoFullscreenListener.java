/*
 * Callback taking one flag that tells whether fullscreen is now on.
 */
package com.zenrivio.advisory.ui;

public interface VideoFullscreenListener {
    void onFullscreenChanged(boolean fullscreen);
}
