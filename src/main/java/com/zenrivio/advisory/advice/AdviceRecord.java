/*
 * Holds one cached advice entry (key, payload, version, enabled flag, title, summary) with the
 * time it was cached, and judges whether that cache is still fresh.
 */
package com.zenrivio.advisory.advice;

import java.util.Date;

public class AdviceRecord {
    private String key;
    private String payload;
    private int version;
    private Boolean enabled;
    private String summary;
    private String title;
    private Date cachedDate;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCachedDate(Date date) {
        this.cachedDate = date;
    }

    public boolean isFresh() {
        // Fresh means within 86400000 ms (24 hours) of now in either direction, so a slightly
        // future cache date also counts. cachedDate must be set first or getTime throws.
        long diff = Math.abs((new Date()).getTime() - cachedDate.getTime());
        return diff < 86400000;
    }

    public int getVersion() {
        return version;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

}
