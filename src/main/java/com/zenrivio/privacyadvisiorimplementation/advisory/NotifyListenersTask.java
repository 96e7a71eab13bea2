/*
 * Delivers one message to each GcmRegistrar listener, looping over a snapshot copy so listeners
 * added or removed during delivery do not disturb the loop.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import java.util.ArrayList;

class NotifyListenersTask implements Runnable {

    final GcmRegistrar registrar;
    final String message;

    NotifyListenersTask(GcmRegistrar registrar, String message) {
        this.registrar = registrar;
        this.message = message;
    }
    
    @Override
    public void run() {
        for (MessageListener listener : new ArrayList<MessageListener>(registrar.listeners)) {
            listener.onMessage(message);
        }
    }
}
