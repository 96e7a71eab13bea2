package com.zenrivio.wp.sdk;

/**
 * An RC4 implementation for Web Protection.
 */
class Rc4Cipher extends PlainCipher {
    // RC4 state vector
    private byte[] sbox;
    private byte[] key; // up to 4 four bytes
    private int i;
    private int j;

    /**
     * Cipher constructor.
     * 
     * @param secret
     *            Secret key for the cipher.
     * @param seed
     *            Nonce mixed with the secret key when building the state vector.
     */
    public Rc4Cipher(final byte[] secret, final int seed) {
        int k;
        byte temp;

        // j is used by the cipher on all iterations, thus it's always
        // initialized
        j = 0x00;

        // Fill one byte at a time in the state vector
        sbox = new byte[256];
        for (k = 0; k < 256; k++) {
            sbox[k] = (byte) k;
        }

        // Split the seed into the nonce bytes
        key = new byte[4]; // assuming a 32-bit integer
        key[0] = (byte) (((seed) & 0xff000000) >> 24);
        key[1] = (byte) (((seed) & 0x00ff0000) >> 16);
        key[2] = (byte) (((seed) & 0x0000ff00) >> 8);
        key[3] = (byte) (((seed) & 0x000000ff));
        // Use the nonce and the current secret key to create the private key
        i = 0x00;
        int t = 0x00;
        int pos = 0x00;

        for (k = 0; k < 256; k += 1) {
            // Add a XOR ORed byte to the t accumulator from the secret key and
            // state vector
            t = (t + ((secret[pos] ^ key[k & 3]) & 0xff)
                    + (sbox[k] & 0xff)) & 0xff;
            // Swap the byte in the state vector
            temp = sbox[k];
            sbox[k] = sbox[t];
            sbox[t] = temp;
            // Next iteration works with the next secret byte
            ++pos;
            // pos will always fall within the secret key
            pos = pos % secret.length;
        }
    }

    /**
     * Applies itself to a piece of data in place. This implementation adds
     * scrambling based on the RC4 cipher.
     * 
     * @param aData
     *            Source data to process. Must not be null.
     */
    public void apply(final byte[] aData) {
        int k;
        int t;
        byte temp;

        // Only the data starting from the fourth byte is ciphered
        for (k = 4; k < aData.length; ++k) {
            // i will always fall between 0x00 and 0xff
            i = (i + 0x01) & 0xff;
            // j will always fall between 0x00 and 0xff
            j = (j + (sbox[i] & 0xff)) & 0xff;
            // Swap the byte in the state vector once again
            temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = temp;
            // Combine the sbox value
            t = ((sbox[i] & 0xff) + (sbox[j] & 0xff)) & 0xff;
            // Apply a XOR operation to the current byte
            aData[k] ^= sbox[t];
        }
        // Add the key to the top of the request, in one's complement
        aData[0] = (byte) ~key[0];
        aData[1] = (byte) ~key[1];
        aData[2] = (byte) ~key[2];
        aData[3] = (byte) ~key[3];
    }

    /**
     * Provides the initial magic word for this query.
     * 
     * @return Web Protection magic constant, "0000#".
     */
    public char[] getMagic() {
        return "0000#".toCharArray();
    }
};
