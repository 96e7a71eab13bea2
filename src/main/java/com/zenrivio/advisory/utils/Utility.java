/*
 * Static helpers called from across the app: they ask the package manager about installed packages
 * (labels, icons, versions, install time, launcher activity, whether a package is installed or
 * usable), read system settings and app-op state to tell whether usage or accessibility access is
 * granted, start system screens for uninstalling or store pages, and format or compare text
 * values. Most package lookups catch their exceptions and return null, zero, false or a
 * placeholder, so callers must check the result rather than wait for an exception. Two static
 * caches are shared across calls: typefaces keyed by asset name, and one launcher-badge composite
 * built on the first badge update.
 */
package com.zenrivio.advisory.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrivio.capability.badge.Badge;
import com.zenrivio.capability.badge.BadgeCapabilityImpl;
import com.zenrivio.capability.badge.provider.HtcBadgeCapability;
import com.zenrivio.capability.badge.provider.LGBadgeCapability;
import com.zenrivio.capability.badge.provider.SamsungBadgeCapability;
import com.zenrivio.capability.badge.provider.SonyBadgeCapability;
import com.zenrivio.capability.badge.provider.XiaomiBadgeCapability;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.monitor.AppMonitorPolicy;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.ixsarix.utils.EncryptionKeyHelper;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utility {
    /**
     * Maps an asset path to the typeface loaded from it, so each font file is read from assets
     * once for the life of the process; entries are never removed.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
    
    /**
     * Built lazily by the first updateBadge call and reused afterwards, so the providers keep the
     * context passed on that first call.
     */
    private static Badge badgeCapability;

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels for the given resources; if the class, field or resource cannot be found, the
     * exception is printed and 0 is returned, so callers should treat 0 as unknown.
     */
    public static int getStatusBarHeight(Resources res) {
        int result = 0;
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = res.getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result;
    };

    /**
     * Compares dot-separated numeric versions part by part, treating missing parts as 0, and
     * returns the difference of the first unequal pair: "1.2" vs "1.10" gives 2 - 10 = -8, while
     * "1.0" vs "1" gives 0. Only the sign matters for ordering; a non-numeric part such as "1.2b"
     * throws NumberFormatException, which is not caught.
     */
    public static int compareVersions(String versionStr1, String versionStr2) {
        int result = 0;
        String[] version1 = versionStr1.split("\\.");
        String[] version2 = versionStr2.split("\\.");
        for (int i = 0; i < Math.max(version1.length, version2.length); i++) {
            int k = i < version1.length ? Integer.parseInt(version1[i]) : 0;
            int j = i < version2.length ? Integer.parseInt(version2[i]) : 0;
            if (k != j) {
                result = k - j;
                break;
            }
        }

        return result;
    }

    /**
     * Avoids repeating the maker when the model string already begins with it: maker "abc" with
     * model "abc z9" gives "Abc z9", while maker "abc" with model "Z9" gives "Abc Z9". The prefix
     * check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    
    /**
     * Returns null when the own package's version cannot be read, as getVersionName does.
     */
    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Returns the label of the given package, or "(unknown)" when it cannot be resolved.
     */
    public static String getAppName(Context context, String pkgName) {
        // The outer try covers a failure to obtain the package manager, which returns at once; a
        // missing package is swallowed by the inner catch and leaves appInfo null, which the
        // second try turns into the same placeholder.
        PackageManager pm;
        ApplicationInfo appInfo = null;
        try {
            pm = context.getPackageManager();
            try {
                appInfo = pm.getApplicationInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } catch (Exception e) {
            return "(unknown)";
        }
        try {
            DebugLog.debug("Utility", "pkgName  " + pkgName);
            return appInfo != null ? pm.getApplicationLabel(appInfo).toString() : "(unknown)";
        } catch (Exception e) {
            DebugLog.warnWithThrowable("Utility", "Exception ", e);
            return "(unknown)";
        }
    }
    
    /**
     * The installed package's label, or null when it is not installed or has none.
     */
    public static String getAppLabel(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0));
            // Any failure, including a package that is not installed, ends in null rather than a
            // placeholder, unlike getAppName.
            return label == null ? null : label.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses text in the pattern yyyy-MM-dd'T'HH:mm:ss in the default time zone and reformats it
     * as a long, locale-dependent date, dropping the time; text that does not parse is printed and
     * null is returned. Anything after the seconds, such as a zone suffix, is ignored, since
     * DateFormat.parse(String) need not consume the whole string.
     */
    public static String formatIsoDate(String isoTime) {
        String formattedDate = null;
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(formatter.parse(isoTime));
            formattedDate = format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Builds the composite badge handler once, registering five device-specific providers. Then,
     * only when the composite reports itself enabled, it finds this app's own launcher activity
     * and passes its class name with the count to the composite. When no launcher activity
     * resolves for the package, no badge is set.
     */
    public static void updateBadge(Context context, int value){
        if(badgeCapability == null){
            BadgeCapabilityImpl impl = new BadgeCapabilityImpl(context, null);
          
            impl.addItem2(new HtcBadgeCapability(context, null));
            impl.addItem2(new SonyBadgeCapability(context, null));
            impl.addItem2(new SamsungBadgeCapability(context, null));
            impl.addItem2(new LGBadgeCapability(context, null));
            impl.addItem2(new XiaomiBadgeCapability(context, null));

            badgeCapability = impl;
        }
        if(badgeCapability.isEnabled()){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(context.getPackageName());
            PackageManager pm = context.getPackageManager();
            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            
            if(resolveInfo != null){
                String currentClassName = resolveInfo.activityInfo.name;
                badgeCapability.setBadge(currentClassName, value);
            }
        }
    }
    
    /**
     * Returns null for a package that is not installed or for any other lookup failure, so callers
     * must handle a missing icon.
     */
    public static Drawable getAppIcon(Context context, String pkgName) {
        Drawable appIcon = null;
        try {
            appIcon = context.getPackageManager().getApplicationIcon(pkgName);
        } catch (Exception e) {
        }
        return appIcon;
    }
    
    public static String encryptParam(String text) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec("CHANGEME".getBytes(), "DES");
        IvParameterSpec iv = new IvParameterSpec("CHANGEIV".getBytes());
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        String param = URLEncoder.encode(Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.NO_WRAP), "UTF-8");
        return param;
    }

    /**
     * 21 is the API level of Lollipop.
     */
    public static boolean isAtLeastLollipop() {
        return (Build.VERSION.SDK_INT >= 21);
    }

    /**
     * Asks the app-op service whether this app's own uid may read usage stats. Only MODE_ALLOWED
     * counts, so a default or ignored mode returns false, as does failing to find the own package.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageStatsPermission(Context context) {
        boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            result = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Upper-cases only the first character and leaves the rest as given: "abc z9" becomes "Abc
     * z9"; null or empty input yields an empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    
    /**
     * A null or empty name starts nothing. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start the uninstall screen. If no activity handles the package-specific delete request, a
     * delete request without data is started instead.
     */
    public static void uninstallApp(Context context, String pkgName) {
        DebugLog.error("Utility", "unInstallApp  packageName "+pkgName);
        try {
            if(pkgName!=null && pkgName.length()>0) {
                Intent uninst=new Intent(Intent.ACTION_DELETE);
                uninst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                uninst.setData(Uri.parse("package:"+pkgName));
                context.startActivity(uninst);
              
            }
        } catch (ActivityNotFoundException e) {
            Intent uninstAll=new Intent(Intent.ACTION_DELETE);
            uninstAll.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(uninstAll);
           
        }
    }
    
    /**
     * Counts the service as enabled only when the global accessibility switch is 1 and the
     * colon-separated list of enabled services contains one fixed component name, compared
     * ignoring case. A missing switch setting is printed and read as 0, which gives false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {

            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    if (accessibilityService
                            .equalsIgnoreCase("com.zenrivio.advisory/com.zenrivio.monitor.MMSAccessibilityService")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Tries the store app's market scheme first and, when no activity handles it, opens the
     * store's web page for the same package id. NEW_TASK is set because the context need not be an
     * activity.
     */
    public static void openAppInMarket(Context context, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkg));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);

        } catch (android.content.ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);

        }
    }

    /**
     * On API 23 and above this is always true. Below it, the result is true only when
     * AppMonitorPolicy reports the SDK as supported and usage-stats access is not yet allowed: API
     * 22 with support and no access gives true, and API 22 with access gives false.
     */
    public static boolean needsUsageAccessPrompt(Context context) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                || ((AppMonitorPolicy.isSupportedSdk()) && (!hasUsageStatsPermission(context)));
    }

    /**
     * Prefers the hardware id kept in PreferenceStorage; when that is null or empty it falls back
     * to EncryptionKeyHelper.getDeviceId, whose result is not stored here, so each such call asks
     * again.
     */
    public static String getPreferredId(Context context) {
        String deviceId = PreferenceStorage.getInstance(context).getHardwareId();
        if (TextUtils.isEmpty(deviceId)){
            deviceId = EncryptionKeyHelper.getDeviceId(context);
        } 
        return deviceId;
    }
    
    /**
     * Only NameNotFoundException is turned into false; other exceptions from the package manager
     * reach the caller.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        final PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo(packagename, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.info("Utility", e.getMessage());
            installed = false;
        }
        return installed;
    }
    
    /**
     * Reads a comma-separated string from the private registration_db preferences, keeps only its
     * first entry and hands it to TripleDesDecryptor. An empty or absent value, or a decryption
     * failure, gives null.
     */
    public static String getDecryptedTicket(Context context) {
        String decryptedTicket = null;
        SharedPreferences sharedPreference = context.getSharedPreferences("registration_db", Context.MODE_PRIVATE);
        String encryptedTicket = sharedPreference.getString("ticket", "");

        if (encryptedTicket.length() > 0) {
            String tickets[] = encryptedTicket.split(",");
            encryptedTicket = tickets[0]; // chose first entry
            try {
                decryptedTicket = TripleDesDecryptor.decrypt(encryptedTicket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return decryptedTicket;
    }

    /**
     * A package is usable when it is installed and either is not a system app or is a system app
     * that has received an update. A preinstalled system app that was never updated returns false,
     * and so does a package that is not installed.
     */
    public static boolean isPackageUsable(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        boolean isUsable = false;
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.info("Utility", e.getMessage());
            return isUsable;
        }

        isUsable = true;
        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                isUsable = false;
                DebugLog.info("Utility", "System package [" + packageName + "] isn't available");
            }
        }

        return isUsable;
    }
    /**
     * Returns null when the package is missing or any lookup fails; PackageInfo.versionName itself
     * may also be null.
     */
    public static String getVersionName(final Context context,
            final String packageName) {
        PackageManager pm;
        String versionName = null;
        try {
            pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            versionName = pkgInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * An empty or null name returns null without touching assets. A hit returns the cached
     * instance; a miss loads from the asset path and caches only a non-null result.
     */
    public static Typeface getTypeface(Context context, String typefaceName) {
        Typeface tf = null;
        if (!TextUtils.isEmpty(typefaceName)) {
            if (typefaceCache.containsKey(typefaceName)) {
                tf = typefaceCache.get(typefaceName);
            } else {
                tf = Typeface.createFromAsset(context.getAssets(),typefaceName);
                if(tf != null){
                    typefaceCache.put(typefaceName, tf);
                }
            }
        }
        return tf;
    }
    /**
     * Returns the first install time in milliseconds since the epoch, or 0 when the package cannot
     * be read.
     */
    public static long getFirstInstallTime(Context context, String packageName) {
        PackageManager pm;
        long firstInstallTime = 0;
        try {
            pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            firstInstallTime = pkgInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }
    
    /**
     * Lists every launcher activity on the device and returns the first whose package equals
     * packageName, in the order the package manager gives, or null when none matches. packageName
     * must not be null, since equals is called on it.
     */
    public static String getLauncherActivityName(Context context, String packageName) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> launchables = pm.queryIntentActivities(launchIntent, 0);
        ResolveInfo currentInfo = null;
        
        for (int i = 0; i < launchables.size(); i++) {
            currentInfo = launchables.get(i);
            String packageName2 = currentInfo.activityInfo.packageName;
            String activityName = currentInfo.activityInfo.name;
            
            if (packageName.equals(packageName2)) {
                return activityName;
            }
        }
        
        return null;
    }
}
