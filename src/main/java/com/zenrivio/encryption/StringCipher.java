package com.zenrivio.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC string encryption. The text form is Base64 of a random 16-byte IV followed by the
 * ciphertext. Decrypting text that is not such ciphertext throws.
 */
public final class StringCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final int PBKDF2_ITERATIONS = 1000;

    private StringCipher() {
    }

    /**
     * Encrypts with a 128-bit AES key taken from the SHA-256 of the given key text.
     */
    public static String encrypt(String plain, String key) throws Exception {
        return encrypt(plain, keyFromText(key));
    }

    public static String decrypt(String encrypted, String key) throws Exception {
        final byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        if (data.length <= IV_LENGTH || (data.length - IV_LENGTH) % 16 != 0) {
            throw new IllegalArgumentException("Not a ciphertext");
        }
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyFromText(key), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /**
     * Encrypts with an AES key of keyLen bits derived from the key and salt by
     * PBKDF2WithHmacSHA1.
     */
    public static String encrypt(String plain, String key, String salt, int keyLen) throws Exception {
        final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        final byte[] raw = factory.generateSecret(new PBEKeySpec(key.toCharArray(),
                salt.getBytes(StandardCharsets.UTF_8), PBKDF2_ITERATIONS, keyLen)).getEncoded();
        return encrypt(plain, new SecretKeySpec(raw, "AES"));
    }

    private static String encrypt(String plain, SecretKeySpec keySpec) throws Exception {
        final byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        final byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        final byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static SecretKeySpec keyFromText(String key) throws Exception {
        final byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}
