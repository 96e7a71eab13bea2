package com.zenrivio.advisory;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.FileInputStream;
import java.security.KeyStore;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs apps as a device holds them, signed and versioned; Robolectric's own package gets the
 * signature too, which the app snapshot reads for the developer id.
 */
public final class SignedApps {
    private SignedApps() {
    }

    public static void install(Context context, String... packages) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server.p12")) {
            keys.load(in, "stubpass".toCharArray());
        }
        Signature[] signatures = {new Signature(
                keys.getCertificate(keys.aliases().nextElement()).getEncoded())};
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.getInternalMutablePackageInfo(context.getPackageName()).signatures = signatures;
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionName = "1.0";
            info.versionCode = 1;
            info.signatures = signatures;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.name = name;
            pm.installPackage(info);
        }
    }

    /** Gives each installed app a launcher activity, <package>.Main, as a phone's apps have. */
    public static void addLaunchers(Context context, String... packages) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (String name : packages) {
            ComponentName launcher = new ComponentName(name, name + ".Main");
            pm.addActivityIfNotPresent(launcher);
            IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(launcher, main);
        }
    }
}
