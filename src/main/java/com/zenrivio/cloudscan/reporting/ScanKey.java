package com.zenrivio.cloudscan.reporting;

/**
 * A mutable holder pairing a report server's URL with its key.
 */
public class ScanKey {
    public String serverUrl;
    public String serverKey;
}
