package com.zenrivio.wp.sdk;

/**
 * Connection Provider interface.
 * 
 * This interface allows callback method to create connection instance.
 */
public interface ConnectionProvider {
    /**
     * Obtains a connection object.
     * 
     * @return A connection object.
     */
    WPConnection getConnection();
}
