/*
 * Loads a plugin either from an APK file path or from an installed package, and refuses it unless
 * its signatures pass the host's certificate check. Each plugin gets a DexClassLoader. The
 * plugin's compatibility class is checked against the host version, and the plugin's R classes
 * give a map from host resource IDs to plugin resource IDs. loadApk and loadApp are the entry
 * points and return null on any failure. The resulting object exposes a name key, a class loader
 * and freshly built resources.
 */
package com.zenrivio.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.util.SparseIntArray;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.utils.CertificateUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;

final class PluginImpl implements Plugin {
	
	private final ClassLoader classLoader;
	private final String sourcePath;
	private final String pluginKey;
	private final SparseIntArray resourceIdMap;
	
	/**
	 * Host version as parsed by parseVersion. It is shared by all plugins, and 0 means not yet
	 * known, so the lookup repeats until it succeeds.
	 */
	private static volatile int appVersion = 0;
	
	private final static int parseVersion(String version) {
		int ret = 0;
		try {
			String[] vers = version.split("\\.");
			ret += ((Integer.parseInt(vers[0])) * 100 * 100 * 1000);
			ret += ((Integer.parseInt(vers[1])) * 100 * 1000);
			ret += ((Integer.parseInt(vers[2])) * 1000);
			ret += Integer.parseInt(vers[3]);
		} catch (Exception ex) {
			if (DebugLog.isLoggable("ApkPluginLoader", Log.WARN)) {
				DebugLog.warn("ApkPluginLoader", "getVersionInt(" + version
						+ ") = " + ret);
			}
		}
		return ret;
	}
	
	private PluginImpl(
			Context context, 
			PackageInfo packInfo,
			ClassLoader parent) throws Exception {
		// The signature check comes first, so no code from an unverified package is loaded.
		if (!CertificateUtils.isCertificatedSignature(context, packInfo.signatures)) {
			throw new SecurityException("Signatures not match!");
		}
		final String srcPath = packInfo.applicationInfo.sourceDir;
		ClassLoader cl = createDexLoader(
				context, srcPath, parent);
		classLoader = resolveClassLoader(context, cl);
		sourcePath = srcPath;
		pluginKey = buildKey("APP", packInfo.packageName, packInfo.versionCode);
		// Uses the raw dex loader, so the resource map is built even when resolveClassLoader
		// returned null.
		resourceIdMap = buildResourceIdMap(context, packInfo.packageName, cl);
	}
	
	private PluginImpl(
			Context context, 
			String archivePath,
			ClassLoader parent) throws Exception {
		PluginPackage packInfo = new PluginPackage(context, archivePath);
		if (!CertificateUtils.isCertificatedSignature(context, packInfo.getSignatures())) {
			throw new SecurityException("Signatures not match!");
		}
		ClassLoader cl = createDexLoader(
				context, archivePath, parent);
		final String pkgName = packInfo.getPackageName();
		classLoader = resolveClassLoader(context, cl);
		sourcePath = archivePath;
		pluginKey = buildKey("APK", pkgName, packInfo.getVersionCode());
		resourceIdMap = buildResourceIdMap(context, pkgName, cl);
	}
	
	/**
	 * Returns null when the file is missing or when construction throws, for example on a
	 * signature mismatch or an incompatible version.
	 */
	public static final Plugin loadApk(
			Context context, 	
			String apkPath, 
			ClassLoader parent) {
		File f = new File(apkPath);
		if (f.exists()) {
			try {
				return new PluginImpl(context, apkPath, parent);
			} catch (Exception ex) {
				if (DebugLog.isLoggable("ApkPluginLoader", Log.WARN)) {
					DebugLog.warnWithThrowable("ApkPluginLoader",
							"Load APK plug-in: " + apkPath, ex);
				}
			}
		} else if (DebugLog.isLoggable("ApkPluginLoader", Log.DEBUG)) {
			DebugLog.debug("ApkPluginLoader", "APK plug-in '" + apkPath
					+ "' doesn't exist");
		}
		return null;
	}
	
	public static final Plugin loadApp(
			Context context, 			
			String pkgName, 
			ClassLoader parent) {
		try {
			// GET_SIGNATURES fills packInfo.signatures, which the constructor's certificate check
			// reads.
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					pkgName, PackageManager.GET_SIGNATURES);
			return new PluginImpl(context, packInfo, parent);
		} catch (PackageManager.NameNotFoundException nnfe_ignore) {
			if (DebugLog.isLoggable("ApkPluginLoader", Log.DEBUG)) {
				DebugLog.debug("ApkPluginLoader", "APP plug-in '" + pkgName
						+ "' doesn't exist");
			}
		} catch (Exception ex) {
			if (DebugLog.isLoggable("ApkPluginLoader", Log.WARN)) {
				DebugLog.warnWithThrowable("ApkPluginLoader",
						"Load APP plug-in: " + pkgName, ex);
			}
		}
		return null;
	}
	
	/**
	 * For example, ("APK", "a.b", 12) gives "APK_a.b_12".
	 */
	protected static String buildKey(
			String prefix, 
			String name,
			int version) {
		StringBuilder sb = new StringBuilder(32);
		sb.append(prefix).append('_').append(name).append('_').append(version);
		return sb.toString();
	}
	
	protected static ClassLoader createDexLoader(
			Context context, 
			String archivePath,
			ClassLoader parent) {
		// Optimized dex output goes into the app-private "extdex" directory, which getDir creates
		// if it is absent. No native library path is given.
		File f = context.getDir("extdex", Context.MODE_PRIVATE);
		DexClassLoader cl = new DexClassLoader(archivePath, f.getAbsolutePath(),
				null, parent);
		return cl;
	}
	
	private final static void ensureAppVersion(Context context) {
        if (appVersion == 0) {
            try {
                PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                appVersion = parseVersion(packInfo.versionName);
            } catch (Exception ex) {
            	DebugLog.warnWithThrowable("ApkPluginLoader",
            			"ensureAppVersion()", ex);
            }
        }
    }

    private static ClassLoader resolveClassLoader(
			Context context, ClassLoader classLoader)
			throws Exception {
    	// An incompatible plugin throws IllegalStateException, which loadApk and loadApp log,
    	// returning null.
    	try {
    		ensureAppVersion(context);
            PluginCompatibility compatibility = (PluginCompatibility) classLoader
                    .loadClass(
                            "com.zenrivio.plugin.ConcretePluginCompatibility")
                    .newInstance();
            String minVersion = compatibility.getTargetVersion();
            String maxVersion = compatibility.getRequiredVersion();
            // Rejects the plugin when the host version is lower than the plugin's required
            // version.
            if ((appVersion < parseVersion(maxVersion))
                    || (parseVersion(minVersion) < 0)) {
                throw new IllegalStateException(
                        "targetVer = " + minVersion + ", requiredVer = "
                                + maxVersion);
            }
        } catch (ClassNotFoundException e) {
            // A plugin without the compatibility class keeps no class loader of its own, so
            // callers fall back to their default loader.
            classLoader = null;
        }
    	return classLoader;
    }

	/**
	 * For every int field in each nested R class, this looks up a host resource with the same type
	 * and name. When one exists, it records host ID to plugin ID. Names with no host match are
	 * skipped but still logged. Any exception stops the scan and keeps the entries already
	 * collected.
	 */
	private final static SparseIntArray buildResourceIdMap(
			Context context, 
			String pkgName,
			ClassLoader classLoader) {
		SparseIntArray idMap = new SparseIntArray();
		try {			
			Resources res = context.getResources();
			String hostPkgName = context.getPackageName();
			Class<?> rClz = classLoader.loadClass(pkgName + ".R");
			for (Class<?> c : rClz.getClasses()) {
				String type = c.getSimpleName();
				for (Field f : c.getFields()) {
					if (!Integer.TYPE.equals(f.getType())) {
						continue;
					}
					String name = f.getName();
					int hostId = res.getIdentifier(name, type, hostPkgName);
					if (hostId != 0) {
						idMap.put(hostId, f.getInt(null));
					}
					if (DebugLog.isLoggable("ApkPluginLoader", Log.DEBUG)) {
						DebugLog.debug("ApkPluginLoader", "Mapping resource " + 
								pkgName + "@" + type + "/" + name + " to 0x" + 
								Integer.toHexString(hostId));
					}
				}
			}
		} catch (Exception ex) {
			DebugLog.warnWithThrowable("ApkPluginLoader", "getResouceIdMap()", ex);
		}
		return idMap;
	}

	@Override
	public PluginResources createResources(
			Resources hostResources) {
		
		// Builds a new asset manager over the plugin archive on every call. Each result shares the
		// same ID map.
		return new AidResources(AssetManagerProxy.createAssetManager(sourcePath),
				hostResources, resourceIdMap);
	}

	@Override
	public String getName() {
		return pluginKey;
	}

	@Override
	public ClassLoader getClassLoader() {
		return classLoader;
	}
	
}
