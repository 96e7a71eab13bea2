package com.ixsarix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.zenrivio.debug.DebugLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Device and product identifiers, and the key that protects the app's stored values.
 */
public class EncryptionKeyHelper {

	/**
	 * Derives the storage key from the password and the device's IMEI (PBKDF2WithHmacSHA1, 128
	 * bits), as hex. The same device always gives the same key.
	 */
	public static String generateKey(String password, String imei, Context context) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(),
					imei.getBytes(StandardCharsets.UTF_8), 1000, 128)).getEncoded();
			return toHex(key);
		} catch (Exception e) {
			DebugLog.errorWithThrowable("EncryptionKeyHelper", "generateKey", e);
			return null;
		}
	}

	public static String getProduct() {
		return Build.PRODUCT;
	}

	/**
	 * The IMEI when it can be read, else the Android id.
	 */
	public static String getDeviceId(Context context) {
		String id = CommonPhoneUtils.getImei(context);
		if (id == null || id.length() == 0) {
			id = getSoftwareId(context);
		}
		return id;
	}

	/**
	 * The Android id, which identifies this installation's user on the device.
	 */
	@SuppressLint("HardwareIds")
	public static String getSoftwareId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return (id == null) ? "" : id;
	}

	/**
	 * The IMEI when it can be read, else the SHA-256 (hex) of the Android id with the device's
	 * manufacturer and model.
	 */
	public static String getHardwareId(Context context) {
		String imei = CommonPhoneUtils.getImei(context);
		if (imei != null && imei.length() > 0) {
			return imei;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return toHex(md.digest((getSoftwareId(context) + "|" + Build.MANUFACTURER + "|" + Build.MODEL)
					.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSdkReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return (info.versionName == null) ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
