package com.zenrivio.mobile.web.digest;

import android.util.Base64;

import com.zenrivio.debug.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    
	private static final String logTag = DigestUtil.class.getName();
	
	/**
	 * Returns the digest in Base64 without line wrapping. If algo is not available, returns data
	 * unchanged.
	 */
	public static String digestBase64(String data, String algo){
	
		String digestVal = data;
		try {
				MessageDigest md = MessageDigest.getInstance(algo);
				// getBytes() encodes with the platform default charset.
				md.update(data.getBytes());
				byte[] digest = md.digest();
				digestVal = Base64.encodeToString(digest, Base64.NO_WRAP);
		    } catch (NoSuchAlgorithmException e) {
		    	DebugLog.errorWithThrowable(logTag,"No such algorithm" , e);
		    }
		return digestVal;
	}
}
