package com.zenrivio.android.salive;

/**
 * Externally update your handler by implementing this handler.
 * @see UpdateManager#registerComponent(String,UpdateHandler)
 *
 */
public interface UpdateHandler {
    /**
     * Implement this method to indicate success or failure when
     * loading/preparing your resource for use.
     * @return <code>true</code> to indicate that your resource
     * has been successfully prepared or <code>false</code> to
     * indicate an error.
     */
    boolean isAutoUpdateRequired();
    /**
     * Implement this method to load/prepare your resource for
     * use.
     */
    void prepare();
    /**
     * Implement this method to refresh your resource status.
     */
    void refresh();
    /**
     * Implement this method to reset your data to package-install status.
     */
    boolean resetPatterns();
}
