/*
 * Reads installed-package details through the package manager and turns them into records and
 * SHA-256 fingerprints: file size, version and system flag, a hash of the whole package file, a
 * hash of each classes*.dex entry inside it, and a hash of each signing certificate's public key
 * value. One instance per process is shared through getInstance and holds the application context.
 * The hashing methods share one 8192-byte read buffer that exists only between open and the
 * matching close, and they return null while it is absent, so callers must open before hashing and
 * close afterward. The entry points that use the buffer are synchronized on the instance.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.debug.PerformanceAnalyzer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfoGenerator
{
	private Context			context;
	/**
	 * Shared read buffer for file hashing and hex decoding; it is null unless the open count is
	 * above zero.
	 */
	private byte[]			buffer;
	/**
	 * Counts open calls not yet matched by close.
	 */
	private int				openCount		= 0;
	private static final String	TAG			= "AppInfoGenerator";

	private static volatile AppInfoGenerator instance;

	private AppInfoGenerator(Context context)
	{
		this.context = context.getApplicationContext();
	}

	/**
	 * Double-checked locking on a volatile field; only the first caller's context is used, and
	 * later calls return that instance whatever they pass.
	 */
	public static AppInfoGenerator getInstance(Context context)
	{
		if (null == instance)
		{
			synchronized (AppInfoGenerator.class)
			{
				if (null == instance)
				{
					instance = new AppInfoGenerator(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Returns 1 when FLAG_SYSTEM is set and 2 otherwise.
	 */
	private int getAppType(PackageInfo pkgInfo)
	{
		if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
		{
			return 1;
		}
		else
		{
			return 2;
		}
	}
	
	/**
	 * Get the file size
	 * @param path the file path
	 * @return the size of the file(Byte)
	 */
	long getFileSize(String path)
	{
		long size = 0;

		try
		{
			File f = new File(path);
			// File.length returns 0 for a missing file, so missing and empty files both report 0.
			size = f.length();
		}
		catch (Exception e)
		{
			DebugLog.debugWithThrowable(TAG , "getFileSize()", e);
		}

		return size;
	}

	/**
	 * Decodes pairs of hex digits into bytes from index 0 and returns how many were written; for
	 * example "0a1b" fills 0x0a, 0x1b and returns 2. A trailing odd digit is ignored, nothing is
	 * written when bytes is shorter than hex.length()/2, and a non-hex pair throws
	 * NumberFormatException.
	 */
	private int parseHex(String hex, byte[] bytes) {
		StringBuffer sb = new StringBuffer(2);
		int index = 0;
		
		if(bytes.length >= hex.length()/2) {
			for (int i = 0; i < hex.length()-1; i+=2) {
				sb.insert(0, hex.charAt(i));
				sb.insert(1, hex.charAt(i+1));
				bytes[index++] = (byte) Integer.parseInt(sb.toString(), 16);
				sb.delete(0, sb.length());
			}
		}
		
		return index;
	}
	
	/**
	 * Streams the file through SHA-256 using the shared buffer, so the generator must be open; any
	 * failure returns null, and the stream is closed either way.
	 */
	private String computeFileHash(String path) {
		InputStream in = null;
		
		try {
			long tt = PerformanceAnalyzer.beginTrace("Generate app hash");
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			in = new FileInputStream(path);
			
			int c = 0;
			while ((c = in.read(buffer)) > 0)
			{
				md.update(buffer, 0, c);
			}
			
			byte[] digest = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Adding 0x100 forces three hex digits before the first is dropped, which keeps a
				// leading zero: byte 0x0a gives 266, then "10a", then "0a".
				sb.append(Integer.toHexString((digest[i]&0xFF)+0x100).substring(1));
			}
			
			PerformanceAnalyzer.endTrace("Generate app hash", tt);
			
			return sb.toString();
		} catch (Exception e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		
		return null;
	}
	
	/**
	 * Skips leading characters that are not letters or digits, so ": 0a1b" gives "0a1b". The last
	 * character is never tested, so a string whose only letter or digit is its last one yields "".
	 */
	private String trimLeadingNonAlnum(String str)
	{
		int i = 0;
		int length = str.length() - 1;

		while (i != length)
		{
			if (!Character.isLetterOrDigit(str.charAt(i)))
			{
				i++;
			}
			else
				break;
		}

		if (i >= length)
			return "";

		return str.substring(i, length + 1);
	}

	/**
	 * Scans from the start and cuts at the first character that is not a letter or digit, so
	 * "0a1b, x" gives "0a1b"; when the scan reaches the last character, the whole string is
	 * returned.
	 */
	private String trimTrailingNonAlnum(String str)
	{
		int i = 0;
		int length = str.length() - 1;

		while (i != length)
		{
			if (!Character.isLetterOrDigit(str.charAt(i)))
				break;
			else
				i++;
		}

		if (i < length)
			return str.substring(0, i);

		return str;
	}
	
    /** 
     * Get the following application information: package, size, version code, version name and type
     * @param pkgInfo The pkgInfo for a package
     * @return AppInfo 
     */ 
	AppInfo toAppInfo(PackageInfo pkgInfo)
	{
		AppInfo app = new AppInfo();
		app.packageName = pkgInfo.packageName;
		app.size = getFileSize(pkgInfo.applicationInfo.sourceDir);
		app.versionCode = pkgInfo.versionCode;

		app.version = pkgInfo.versionName;
		app.type = getAppType(pkgInfo);
		
		return app;
	}
	
	/**
	 * Hashes each entry whose name starts with classes and ends with .dex, in zip order, and needs
	 * the generator to be open. Returns null for bad input, a closed generator or an unknown
	 * package; otherwise it returns a list, which is empty when no entry matches or the zip cannot
	 * be read.
	 */
	synchronized LinkedList<AppInfo.DexHash> getDexHashes(String packageName) {
		if (context == null || packageName == null || packageName.length() == 0 || buffer == null) {			
			return null;
		}

		LinkedList<AppInfo.DexHash> hashes = new LinkedList<AppInfo.DexHash>();
		
		PackageInfo pkgInfo = null;
		
		try {
			PackageManager pm = context.getPackageManager();
			if (pm == null)
			{
				return null;
			}

			pkgInfo = pm.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			if (DebugLog.isLoggable(TAG, Log.ERROR)){
				DebugLog.errorWithThrowable(TAG, "Looking for package <" + packageName + "> exception.", e);
			}
		}

		if (pkgInfo == null) {
			if (DebugLog.isLoggable(TAG, Log.DEBUG)){
				DebugLog.debug(TAG, "1.1. Can not get packageInfo for: " + packageName);
			}
		} else {
			if (DebugLog.isLoggable(TAG, Log.DEBUG)){
				DebugLog.debug(TAG, "2. package path " + pkgInfo.applicationInfo.sourceDir);
			}	

			boolean entryFoundFlag = false;
			ZipFile zip = null;
			InputStream is = null;

			try {
				zip = new ZipFile(pkgInfo.applicationInfo.sourceDir);
				Enumeration<?> entries = zip.entries();

				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();

					String entryName = entry.getName();
					if (entryName.startsWith("classes") && entryName.endsWith(".dex")) {
						is = zip.getInputStream(entry);
						try {
							MessageDigest md = MessageDigest.getInstance("SHA-256");
							int read = 0;
							while ((read = is.read(buffer)) > 0) {
								md.update(buffer, 0, read);
							}
							
							byte[] digest = md.digest();
							// Zero-pads the unsigned digest to 64 hex digits so that leading zero
							// bytes are kept.
							String val = String.format("%0" + (digest.length*2) + "x", new BigInteger(1, digest));
							hashes.add(new AppInfo.DexHash(entryName, val));

							entryFoundFlag = true;
						} catch (Exception e) {
							// the dex entry was found even though hashing it failed
							entryFoundFlag = true;
							if (DebugLog.isLoggable(TAG, Log.ERROR)){
								DebugLog.errorWithThrowable(TAG, "3.1 exception...", e);
							}

							// Hashing stops at the first failing entry; hashes already gathered
							// are still returned.
							break;
						}
					}
				}
			} catch (Exception e) {
				if (DebugLog.isLoggable(TAG, Log.ERROR)){
					DebugLog.errorWithThrowable(TAG, "3.1 exception...", e);
				}
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (zip != null) {
						zip.close();
					}
				} catch (Exception e1) {
					if (DebugLog.isLoggable(TAG, Log.ERROR)){
						DebugLog.errorWithThrowable(TAG, "3.2 zip.close() exception...", e1);
					}
				}
			}

			if (DebugLog.isLoggable(TAG, Log.DEBUG)){
				DebugLog.debug(TAG, "4. entryFoundFlag: " + entryFoundFlag);
			}

			return hashes;
		}

		return null;
	}
	
	public synchronized void open() {
		++openCount;
		// Only the first open allocates; later ones reuse the same buffer.
		if (buffer == null) buffer = new byte[8192];
		if (DebugLog.isLoggable(TAG, Log.DEBUG)){
			DebugLog.debug(TAG, "open mBufCount = " + openCount);
		}
	}
	
	synchronized void close()
	{
		// Extra close calls cannot push the count below zero.
		if (openCount > 0)
		{
			--openCount;
		}
		if (DebugLog.isLoggable(TAG, Log.DEBUG)){
			DebugLog.debug(TAG, "close mBufCount = " + openCount);
		}
		// The buffer is dropped once every open is matched, after which the hashing methods return
		// null.
		if (openCount == 0)
		{
			buffer = null;
		}
	}

	//appHash means sourceDir's hash for pkgName package
	public synchronized String getAppHash(String pkgName) 
	{
		// Any failure, including an unknown package, leaves the result null.
		if (context == null || pkgName == null || pkgName.length()==0 || buffer == null) return null;
		
		PackageManager pm;
		String appHash=null;
		try {
			pm = context.getPackageManager();
			appHash = computeFileHash(pm.getPackageInfo(pkgName, 0).applicationInfo.sourceDir);		
		} catch (Exception e) {
		}

		return appHash;
	}

	/**
	 * Returns the SHA-256 hashes of the public key values of the package's signing certificates.
	 * @param pkgName the package name.
	 * @return the hex encoded hashes, or null if the generator is not open.
	 */
	public synchronized ArrayList<String> getDeveloperIds(String pkgName)
	{
		if (context == null || pkgName == null || pkgName.length() == 0 || buffer == null) return null;
		
		StringBuffer sb = new StringBuffer();
		ArrayList<String> devIds = new ArrayList<String>();
		PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (NameNotFoundException e) {
            DebugLog.debugWithThrowable(TAG, "getDeveloperId()",e);
            // An unknown package gives an empty list rather than null.
            return devIds;
        }
		
		Signature[] signs = pi.signatures;
		// Each certificate that parses and yields a hex key adds one 64-digit hash; a failure
		// skips only that certificate.
		for (int i = 0; signs != null && i < signs.length; i++)
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(signs[i].toByteArray());
			CertificateFactory certFactory = null;
			X509Certificate cert = null;
			try
			{
				certFactory = CertificateFactory.getInstance("X509");
				cert = (X509Certificate) certFactory.generateCertificate(bais);
			}
			catch (CertificateException e)
			{
				DebugLog.debugWithThrowable(TAG, "getDeveloperId()",e);
				continue;
			}

			int index = 0;
			String fullKey = cert.getPublicKey().toString();
			// The key value is found in the public key's text: for DSA signature algorithms it
			// follows the first "=" when the text has a brace, and the first ":" otherwise; for
			// other algorithms it follows the word modulus. A missing marker skips the
			// certificate.
			if (cert.getSigAlgName().toUpperCase().contains("DSA"))
			{
				if (fullKey.contains("{"))
				{
					index = fullKey.indexOf("=");
				}
				else
				{
					index = fullKey.indexOf(":");
				}
				if (index != -1)
				{
					index += 1;
				}
			}
			else
			{
				index = fullKey.indexOf("modulus");
				if (index != -1)
				{
					index += "modulus".length();
				}
			}

			if (index == -1)
			{
				if (DebugLog.isLoggable(TAG, Log.INFO)){DebugLog.info(TAG,"getDeveloperId() invalid format fullKey" + fullKey);}
				continue;
			}

			// The text after the marker is trimmed at both ends to a run of letters and digits,
			// then decoded into the buffer.
			String extractedDeveloperId = trimLeadingNonAlnum(fullKey.substring(index));
			extractedDeveloperId = trimTrailingNonAlnum(extractedDeveloperId);
			if (DebugLog.isLoggable(TAG, Log.INFO)){ DebugLog.info(TAG, "Get devId for: Package: " + pkgName + ". SigAlg: " + cert.getSigAlgName());}

			try {
				parseHex(extractedDeveloperId, buffer);
			} catch (NumberFormatException nfe) {
                DebugLog.debugWithThrowable(TAG, "getDeveloperId()",nfe);
				continue;
			}
	        try {
				MessageDigest md = MessageDigest.getInstance("SHA-256");  
				// Hashes the decoded bytes, one byte per pair of hex digits.
				md.update(buffer, 0, extractedDeveloperId.length()/2);
				
				byte[] digest = md.digest();
				// sb is reused across certificates, so it is cleared first.
				sb.setLength(0);
				for(int j = 0; j < digest.length; ++j) {
					sb.append(Integer.toHexString((digest[j]&0xFF)+0x100).substring(1));
				}
				devIds.add(sb.toString());
			} catch (NoSuchAlgorithmException e) {
                DebugLog.debugWithThrowable(TAG, "getDeveloperId()",e);
				continue;
			}  
		}
		
		return devIds;
	}
	/**
	 * @param pkgName	the package name.
	 * @return	the AppInfo object.
	 */
	public AppInfo getAppInfo(String pkgName)
	{
		AppInfo appInfo=null;
		// Needs no open because the buffer is not used; an unknown package yields null.
		PackageManager pm = context.getPackageManager();
		try
		{
			PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
			appInfo = toAppInfo(pkgInfo);
		}
		catch (NameNotFoundException e)
		{
			DebugLog.debugWithThrowable(TAG, "getAppInfo()",e);
		}

		return appInfo;
	}	
}
