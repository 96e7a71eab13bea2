/*
 * Reports whether the ARP table can be read by checking once for /proc/net/arp; a single lazily
 * created shared instance caches the answer for every later call.
 */
package com.zenrivio.utils;

import android.content.Context;

import java.io.File;

public class ArpFeatureCheck implements FeatureCheck {

    private static ArpFeatureCheck instance = null;

    protected ArpFeatureCheck() {
    }

    public synchronized static FeatureCheck getInstance() {
        if (instance == null) {
            instance = new ArpFeatureCheck();
        }
        return instance;
    }

    /**
     * Null until the first isSupported call, then holds the file check result; the context
     * argument plays no part in it.
     */
    private Boolean supported = null;

    @Override
    public synchronized boolean isSupported(Context ctx) {
        final File arpFile;

        if (supported == null) {
            /**
             * ARP is supported only when this file exists.
             */
            arpFile = new File("/proc/net/arp");
            supported = arpFile.exists();
        }
        return supported;
    }
}
