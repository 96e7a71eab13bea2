/*
 * Holder for one search result parsed by SearchService. It stores the display and formatted URLs,
 * the link, the HTML title and snippet, and the integer mcsecure, reputation and ad values.
 * SearchAdapter reads the title, display link, snippet, mcsecure and reputation to fill a row.
 */
package com.zenrivio.advisory.search;

public class SearchResult {
    private String displayLink;
    private String formattedUrl;
    private String link;
    /**
     * SearchAdapter treats 1 as secure, showing the secure badge and safe icon. Any other value
     * falls through to the reputation tiers.
     */
    private int mcsecure;
    private String snippet;
    private String title;
    private int ad;
    private int count = 0;
    /**
     * SearchAdapter maps this to an icon: up to 29 is safe, up to 50 is suspicious, and anything
     * higher is dangerous.
     */
    private int reputation;

    public String getTitle() {
        return this.title;
    }

    public void setMcsecure(int mcsecure) {
        this.mcsecure = mcsecure;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return this.link;
    }

    public void setReputation(int reputation) {
        this.reputation = reputation;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDisplayLink() {
        return this.displayLink;
    }

    public void setAd(int i) {
        this.ad = i;
    }

    public void setDisplayLink(String displayLink) {
        this.displayLink = displayLink;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public void setFormattedUrl(String formattedUrl) {
        this.formattedUrl = formattedUrl;
    }

    public int getMcsecure() {
        return this.mcsecure;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public int getReputation() {
        return this.reputation;
    }
}
