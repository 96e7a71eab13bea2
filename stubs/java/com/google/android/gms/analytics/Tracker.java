// Stand-in for Google Play services' analytics Tracker: records each sent hit (with its settings) in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Every hit sent by any tracker, in order, unless opted out or in dry run. */
    private static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final GoogleAnalytics analytics;
    private final Map<String, String> settings = new HashMap<String, String>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        settings.put("&tid", trackingId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        settings.put("&adid", String.valueOf(enabled));
    }

    public void setAppName(String name) {
        settings.put("&an", name);
    }

    public void setAppVersion(String version) {
        settings.put("&av", version);
    }

    public void setSampleRate(double rate) {
        settings.put("&sf", String.valueOf(rate));
    }

    public void setAnonymizeIp(boolean anonymize) {
        settings.put("&aip", anonymize ? "1" : "0");
    }

    public void setSessionTimeout(long seconds) {
        settings.put("&st", String.valueOf(seconds));
    }

    public String get(String key) {
        return settings.get(key);
    }

    public void send(Map<String, String> params) {
        if (params == null || analytics.getAppOptOut() || analytics.isDryRunEnabled()) {
            return;
        }
        Map<String, String> hit = new HashMap<String, String>(settings);
        hit.putAll(params);
        SENT.add(hit);
    }

    /** Returns a copy of the hits sent so far. */
    public static List<Map<String, String>> getSentHits() {
        synchronized (SENT) {
            return new ArrayList<Map<String, String>>(SENT);
        }
    }
}
