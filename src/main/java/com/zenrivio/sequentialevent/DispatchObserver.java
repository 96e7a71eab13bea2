/*
 * Callback through which the service hands each incoming broadcast onward.
 */
package com.zenrivio.sequentialevent;

interface DispatchObserver {
	void onBroadcast(final DispatchedBroadcast dispatch);
}
