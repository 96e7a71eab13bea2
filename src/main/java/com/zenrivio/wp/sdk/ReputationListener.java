package com.zenrivio.wp.sdk;

/**
 * Reputation Listener Interface.
 * 
 * This interface allows clients to receive results.
 */
public interface ReputationListener {
    /**
     * Receives results from the Web Protection rating operation.
     * 
     * @param aWPResult
     *            Result of the rating service.
     */
    void onResult(final String aWPResult);
}
