package com.zenrivio.cloudscan.reporting;

/**
 * A mutable holder pairing a package name with an app hash.
 */
public class ScanKey {
    public String packageName;
    public String appHash;
}
