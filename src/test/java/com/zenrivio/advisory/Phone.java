package com.zenrivio.advisory;

import android.content.Context;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The host's phone, the application that the manifest names as Start runs it: before the app
 * starts, its stored data is the one kept under target/phone-data from earlier runs, and the apps
 * of stubs/data/phone_apps.txt are installed, signed and with a launcher activity. Its services
 * run as Android runs them (PhoneServices), which Start plays as its main looper runs.
 */
public class Phone extends PrivacyAdvisiorApplication {
    static final Path KEPT_DATA = Paths.get("target/phone-data").toAbsolutePath();

    @Override
    protected void attachBaseContext(Context base) {
        try {
            Path data = Paths.get(base.getApplicationInfo().dataDir);
            Files.createDirectories(KEPT_DATA);
            Files.delete(data);
            Files.createSymbolicLink(data, KEPT_DATA);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        try {
            String[] apps = Files.readAllLines(Paths.get("stubs/data/phone_apps.txt")).toArray(new String[0]);
            SignedApps.install(this, apps);
            SignedApps.addLaunchers(this, apps);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
