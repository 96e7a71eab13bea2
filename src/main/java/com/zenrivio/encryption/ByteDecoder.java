package com.zenrivio.encryption;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Stand-in for the decoder of the byte constants that the code keeps hidden (ConfigParams). It
 * does not decode them: it returns values of the form that the callers parse, derived one-way
 * from the bytes, so that equal inputs give equal values.
 */
public class ByteDecoder {

    /**
     * @return a decimal number derived from the bytes
     */
    public String decode(byte[] data) {
        return Integer.toString(Arrays.hashCode(data) & 0x7fffffff);
    }

    /**
     * @return a hex text derived from both parts and the mode
     */
    public String decodeParts(byte[] first, byte[] second, int mode) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(first);
            digest.update(second);
            digest.update((byte) mode);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
