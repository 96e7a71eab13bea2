package com.zenrivio.wp.sdk;

/**
 * Implementation of a base query cipher for Web Protection SDK.
 * 
 * <p>
 * This class implements the "null" cipher, used when the client decides to send
 * the query unscrambled, in plain text.
 * </p>
 */
class PlainCipher {
    /**
     * Cipher constructor.
     */
    public PlainCipher() {
    }

    /**
     * Applies itself to a piece of data in place.
     * 
     * <p>
     * This implementation does not apply any modifications to the provided
     * data, keeping the data on the same position and with the same values.
     * </p>
     * 
     * @param src
     *            Source data to process. Must not be null.
     */
    public void apply(final byte[] src) {
    }

    /**
     * Provides the initial magic word for this query. Since plain queries are
     * not scrambled, this implementation returns an empty magic word.
     * 
     * @return An empty magic word.
     */
    public char[] getMagic() {
        return "".toCharArray();
    }
};
