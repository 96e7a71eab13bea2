package com.zenrivio.advisory;

/**
 * Plain data holder for one advisory. The no-argument constructor leaves the strings null, enabled
 * false and position 0.
 */
public class AdvisoryItem {

    /** Title of advisory */
    private String title;

    /** Summary of advisory */
    private String summary;

    /** Whether the advisory is enabled */
    private boolean enabled;

    /** Link of advisory */
    private String link;

    /** Position of the advisory item on the list */
    private int position;

    private String imageUrl;

    public AdvisoryItem() {

    }

    /**
     * Fields not taken here, summary and imageUrl, start out null.
     */
    public AdvisoryItem(String title, String link, int position, boolean enabled) {
        this.title = title;
        this.link = link;
        this.position = position;
        this.enabled = enabled;
    }

    public String getLink() {
        return link;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
