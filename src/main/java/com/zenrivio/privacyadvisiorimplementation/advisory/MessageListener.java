/*
 * Callback that receives one raw message string; AdviceMessageHandler implements it.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

public abstract interface MessageListener {
    public abstract void onMessage(String message);
}
