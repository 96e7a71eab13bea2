package com.zenrivio.cloudscan.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.zenrivio.advisory.AppTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The fingerprints of an installed package. */
@RunWith(AppTestRunner.class)
public class AppInfoGeneratorTest {

    static String sha256(byte[] data) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data)));
    }

    /** Installs a package whose APK holds two dex entries, signed with the stub server's certificate. */
    static File install(Application app, String pkg, int versionCode) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + "-" + versionCode + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String dex : new String[] {"classes.dex", "classes2.dex"}) {
                zip.putNextEntry(new ZipEntry(dex));
                zip.write((dex + " of " + pkg + " " + versionCode).getBytes());
                zip.closeEntry();
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server.p12")) {
            keys.load(in, "stubpass".toCharArray());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "1." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.signatures = new Signature[] {
                new Signature(keys.getCertificate(keys.aliases().nextElement()).getEncoded())};
        shadowOf(app.getPackageManager()).installPackage(info);
        return apk;
    }

    @Test
    public void infoHashDeveloperIdsAndDexHashes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = install(app, "com.example.notes", 12);
        AppInfoGenerator generator = AppInfoGenerator.getInstance(app);

        AppInfo info = generator.getAppInfo("com.example.notes");
        assertEquals(apk.length(), info.size);
        assertEquals(12, info.versionCode);
        assertEquals("1.12", info.version);
        assertEquals(2, info.type);
        assertNull(generator.getAppInfo("com.example.absent"));

        generator.open();
        assertEquals(sha256(Files.readAllBytes(apk.toPath())), generator.getAppHash("com.example.notes"));
        List<String> devIds = generator.getDeveloperIds("com.example.notes");
        assertEquals(1, devIds.size());
        assertTrue(devIds.get(0).matches("[0-9a-f]{64}"));
        List<AppInfo.DexHash> dexHashes = generator.getDexHashes("com.example.notes");
        assertEquals("classes2.dex", dexHashes.get(1).name);
        assertEquals(sha256("classes2.dex of com.example.notes 12".getBytes()), dexHashes.get(1).hash);
        generator.close();
        // The hashes need the buffer that only an open generator has.
        assertNull(generator.getAppHash("com.example.notes"));
    }
}
