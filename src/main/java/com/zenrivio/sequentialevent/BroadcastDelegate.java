package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.Intent;

/**
 * Dispatches a broadcast in a serialized way. {@link ReceiverManagerDelegate} provides
 * convenience to this interface.
 */
public interface BroadcastDelegate {
    /**
     * Hands the broadcast on for serialized delivery instead of handling it inline.
     */
    void dispatchBroadcast(BroadcastReceiver recevier, Intent intent);
}
