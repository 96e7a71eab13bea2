package com.zenrivio.mobile.web.config;

import android.content.Context;

import com.zenrivio.encryption.ByteDecoder;

/**
 * Holds the parameters used to derive and encrypt a challenge. Instances come only from create().
 */
public class ConfigParams {

    private static final byte[] idBytes = new byte[] { 0x6a, 0x6d, 0x46, 0x36 };
    private static final byte[] hostBytes = new byte[] { 0x6a, 0x6d, 0x5a, 0x76 };
    private static final byte[] keyBytes = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    private static final byte[] saltBytes = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * Static. It is set by the first construction and never reset, so it tells whether any
     * instance was built, not this one.
     */
    private static boolean initialized = false;

    int configId = -1;
    int keyLength = 0;
    int rounds = 0;
    String key = null;
    String endpoint = null;
    String salt = null; 
    String secretId = null;
    String hashAlgorithm = "SHA256";
    
    private ConfigParams(int configId, String key, String endpoint, String salt, int keyLength, int rounds, 
            String hashAlgo, String secretId, Context mContext) {
        this.configId = configId;
        this.key = key;
        this.endpoint = endpoint;
        this.salt = salt;
        this.keyLength = keyLength;
        this.rounds = rounds;
        this.hashAlgorithm = hashAlgo;
        this.secretId = secretId;
       
        initialized = true;
    }
    
    /**
     * Creates initialized config parameters from the secret id and the two split parts.
     */
    public static ConfigParams create(Context context, String secretId, byte[] splitA, byte[] splitB){
        
        ByteDecoder dobs = new ByteDecoder();
        // Integer.valueOf throws NumberFormatException if the decoded text is not a decimal
        // integer.
        int id = Integer.valueOf(dobs.decode(idBytes));
        String key = dobs.decodeParts(keyBytes, splitB, 1);
        String salt = dobs.decodeParts(splitA, saltBytes, 2);
        String host = dobs.decode(hostBytes);
        
        // Every instance gets key length 128, 7 rounds and SHA256.
        ConfigParams params = new ConfigParams(id, key, host, salt, 128, 7, "SHA256", secretId, context);
        
        return params;
    }

    /**
     * Check if the Init has been done
     */
    public boolean isInitialized() {
        // Reflects the static flag shared by all instances.
        return initialized;
    }


    public int getConfigId() {
        return configId;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public int getRounds() {
        return rounds;
    }

    public String getKey() {
        return key;
    }

    public String getSalt() {
        return salt;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public String getSecretId() {
        return secretId;
    }

    
}
