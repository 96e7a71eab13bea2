package app.model;

import android.graphics.Bitmap;

/**
 * Mutable holder for one ad slot. The URL and text fields start as empty strings, score starts at
 * 0, loaded and ready start false, and image starts null.
 */
public class AdContent {

    // --------------------------------------------------------------------------
    // Ad model to hold data relative to content slots
    // --------------------------------------------------------------------------

    private Bitmap image = null;
    private boolean loaded = false;
    private String url = new String("");
    private String clickUrl = new String("");
    private String impressionUrl = new String("");
    private String landingUrl = new String("");
    private double score = 0;
    /**
     * Has no default, so it stays null until setLabel is called.
     */
    private String label;
    private boolean ready = false;
    private String subtitle = new String("");
    private String caption = new String("");
    private String summary = new String("");

    public void setScore(double score) {
        this.score = score;
    }

    public void setUrl(String imageurl) {
        this.url = imageurl;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return this.ready;
    }

    public String getUrl() {
        return this.url;
    }

    public void setClickUrl(String clicktrack) {
        this.clickUrl = clicktrack;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setImpressionUrl(String impressiontrack) {
        this.impressionUrl = impressiontrack;
    }

    public String getImpressionUrl() {
        return this.impressionUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
