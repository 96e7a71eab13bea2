/*
 * Callback that receives the screen's new on or off state.
 */
package com.zenrivio.monitor;

public interface ScreenStateListener {
    public void onScreenStateChanged(boolean screenOn);
}
