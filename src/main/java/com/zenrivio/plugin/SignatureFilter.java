package com.zenrivio.plugin;

/**
 * A test against the signature of an already loaded string resource file.
 */
public interface SignatureFilter {
    /**
     * Determines if the signature provided matches this filter.
     * 
     * @param signature the signature to be matched
     * 
     * @return <code>false</code> if the signature does not match the filter; <code>true</code> otherwise.
     */
    public boolean matchesSignature(String signature);
}
