package com.zenrivio.advisory.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the device ticket that the backend hands out: Base64 of DESede/CBC/PKCS5Padding. The
 * key and IV are placeholders, like those of Utility.encryptParam.
 */
public class TripleDesDecryptor {

    private static final String KEY = "CHANGEME-CHANGEME-CHANGE";
    private static final String IV = "CHANGEIV";

    public static String decrypt(String encrypted) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(KEY.getBytes("UTF-8"), "DESede");
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
    }
}
