package com.zenrivio.advisory.ui;

/**
 * Listener handed to a FloatingImage by the code that shows an advice pop-up.
 */
public interface AdvicePopupListener {
}
