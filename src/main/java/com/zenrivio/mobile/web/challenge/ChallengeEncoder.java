package com.zenrivio.mobile.web.challenge;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.encryption.RoundsPattern;
import com.zenrivio.encryption.StringCipher;
import com.zenrivio.mobile.web.config.ConfigParams;
import com.zenrivio.mobile.web.digest.DigestUtil;
import com.zenrivio.mobile.web.storage.AuthorizationModels;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides methods related to generation of encoded challenge
 *
 */
public class ChallengeEncoder {

    private static final String logTag = ChallengeEncoder.class.getName();
    
    /**
     * Generate AuthorizationModels.ChallengeContext
     */
    private static AuthorizationModels.ChallengeContext buildChallengeContext(Context context, String idsi, String hashAlgo,
            String salt, String key, String callerId) {
        
        AuthorizationModels.ChallengeContext ctx = new AuthorizationModels.ChallengeContext(context);
        String idsiDgst = DigestUtil.digestBase64(idsi, hashAlgo);
        // The input depends on ctx.toString(). Changing that format, or the order of the parts,
        // changes the derived id.
        String dgstStr = ctx + key + idsiDgst + callerId;
        // Two digest passes, e.g. digest(salt + ctx + key + digest(idsi) + secretId), Base64
        // encoded.
        String strId = DigestUtil.digestBase64(salt + dgstStr, hashAlgo);
        // The serialized context carries this derived value.
        ctx.setIdsi(strId);
        
        return ctx;
    }
    
    /**
     * Build encrypted challenge
     */
    public static String buildChallenge(Context context, String idsi, ConfigParams config) {
        
        // Returns null when no ConfigParams has been built. The check uses the static flag, so any
        // earlier instance satisfies it.
        String challenge = null;
        if (config.isInitialized()) {
            AuthorizationModels.ChallengeContext ctx = buildChallengeContext(context, idsi, config.getHashAlgorithm(), 
                    config.getSalt(), config.getKey(), config.getSecretId());
            challenge = encryptChallenge(ctx, config.getKey(), config.getSalt(), config.getKeyLength(), config.getRounds());
        } else {
            DebugLog.error(logTag, "Configuration params are not intialized");
        }
        
        return challenge;
    }
    
    /**
     * Generate Json representation for Challenge context object
     */
    public static String toJson(AuthorizationModels.ChallengeContext ctx) {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        
        Gson gson = builder.create();
        
        return gson.toJson(ctx,AuthorizationModels.ChallengeContext.class);
    }
    
    /**
     * Encrypts the JSON form of the challenge and prefixes it with the rounds pattern.
     */
    private static String encryptChallenge(AuthorizationModels.ChallengeContext challenge, String key, String salt, int keyLen, int rounds) {
        
        String hdr = null;
        String jsonStr = toJson(challenge);
        
        try {
            hdr = StringCipher.encrypt(jsonStr, key, salt ,keyLen );
        } catch (Exception e) {
            DebugLog.error(logTag, "Exception while encryption of challenge" + e);
            return null;
        }
        
        // The result is the rounds pattern directly followed by the ciphertext.
        String ptn = RoundsPattern.build(rounds);
        hdr = ptn + hdr.toString();
        
        return hdr;
    }
    
    /**
     * Generate Header 
     */
    public static String buildHeader(String idsi, Context context, ConfigParams config) {
        
        // Stays null when the challenge is null or the JSON cannot be built.
        String base64Header = null;
        String encChallenge = buildChallenge(context, idsi, config);
        if(encChallenge != null) {
            JSONObject header = new JSONObject();
            try {
                // This key carries getConfigId(), not getSecretId().
                header.put("SecretId", config.getConfigId());
                header.put("challenge", encChallenge);
                // Base64 without wrapping of, e.g.,
                // {"SecretId":<id>,"challenge":"<pattern+cipher>"}, using default-charset bytes.
                base64Header = Base64.encodeToString(header.toString().getBytes(), Base64.NO_WRAP);
            } catch (JSONException e) {
                DebugLog.error(logTag, "JSONException  - "+ e);
            }
        }
        
        return base64Header;
    }
    
}
