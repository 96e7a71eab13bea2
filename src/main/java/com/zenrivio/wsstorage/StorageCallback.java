package com.zenrivio.wsstorage;

/**
 * Callback for database change.
 */
public interface StorageCallback {
    /**
     * callback for database on config change.
     *
     * @param name
     *          name of config value
     * @param value
     *          value of the config
     */
    void onConfigChanged(String name, String value);
}
