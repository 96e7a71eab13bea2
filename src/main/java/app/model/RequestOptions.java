package app.model;

import common.AdDefaults;

import java.util.ArrayList;

/**
 * Ad preferences for a request; the argument constructor normalizes client values, while the
 * no-arg one uses defaults.
 */
public class RequestOptions {

    private int rating;
    private String contentRating;
    private int adType;
    private int width;
    private int height;
    private int density;
    private String keywords;
    private long timestamp;
    private ArrayList<String> categories;

    // --------------------------------------------------------------------------
    // Initializes defaults for the rating, content rating, ad type,
    // width & height, pixel density, keywords, timestamp and categories.
    // --------------------------------------------------------------------------

    public RequestOptions() {
        rating = AdDefaults.defaultRating;
        contentRating = "everyone";
        adType = AdDefaults.defaultAdType;
        width = AdDefaults.defaultWidth;
        height = AdDefaults.defaultHeight;
        density = AdDefaults.defaultDensity;
        keywords = "";
        timestamp = AdDefaults.defaultTimestamp;
        categories = new ArrayList<String>();
    }

    // --------------------------------------------------------------------------
    // Constructor of client application-supplied preference options:
    // replaces or clamps illegal values and escapes the keywords.
    // --------------------------------------------------------------------------

    public RequestOptions(
            double rating, String contentRating, int width, int height,
            int density, String keywords, long timestamp,
            ArrayList<String> categories) {
        // rating is represented as an integer (230 = 2.30 rating)
        this.rating = updateRating(rating);
        // A null content rating or null keywords throws NullPointerException here or below.
        this.contentRating = setContentRating(contentRating);
        // adType is always the default ad type
        this.adType = AdDefaults.defaultAdType;
        // Width must be positive, but height may be zero; values outside these ranges fall back to
        // the defaults.
        this.width = width > 0 ? width : AdDefaults.defaultWidth;
        this.height = height >= 0 ? height : AdDefaults.defaultHeight;
        // Density is clamped into [minDensity, maxDensity].
        this.density =
                density >= AdDefaults.minDensity ?
                        (density <= AdDefaults.maxDensity ? density : AdDefaults.maxDensity)
                        : AdDefaults.minDensity;
        this.keywords = keywords;
        // Spaces are escaped before ampersands, e.g. "a b&c" becomes "a%20b%26c"; an existing "%"
        // is left as is.
        if (this.keywords.contains(" ")) {
            // escape whitespace character
            this.keywords = this.keywords.replaceAll(" ", "%20");
        }
        if (this.keywords.contains("&")) {
            // escape ampersand
            this.keywords = this.keywords.replaceAll("&", "%26");
        }
        this.timestamp = timestamp;
        // Categories are copied, so later changes to the caller's list do not show here; null or
        // empty gives an empty list.
        this.categories = new ArrayList<String>();
        if (categories != null) {
            if (!categories.isEmpty()) {
                this.categories.addAll(categories);
            }
        }
    }

    /**
     * Clamps, then scales by 100 and truncates: 2.5 gives 250, anything at or above 4.5 gives 450,
     * and anything at or below 1 gives 100.
     */
    public int updateRating(double rating) {
        // cap rating
        rating = rating >= 4.5 ? 4.5 : (rating <= 1 ? 1 : rating);
        // apply standard multiplication by 100
        this.rating = (int) (rating * 100);
        return this.rating;
    }

    public String getContentRating() {
        return this.contentRating;
    }

    /**
     * Anything other than the four known ratings becomes "everyone"; the field is set as well as
     * returned.
     */
    public String setContentRating(String contentRating) {
        this.contentRating =
                (contentRating.equals("low") ||
                        contentRating.equals("everyone") ||
                        contentRating.equals("high") ||
                        contentRating.equals("medium")) ?
                        contentRating : "everyone";
        return this.contentRating;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRating() {
        return this.rating;
    }

    public int getAdType() {
        return this.adType;
    }

    public int getDensity() {
        return this.density;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public ArrayList<String> getCategories() {
        return this.categories;
    }

    /**
     * The minimum rating, as the integer rating (230 = 2.30).
     */
    public int getMinRating() {
        return this.rating;
    }

    /**
     * The content rating sent as maturity.
     */
    public String getMaturity() {
        return this.contentRating;
    }

    /**
     * The number of ads asked for, which is the width of the ad slot.
     */
    public int getMaxAds() {
        return this.width;
    }

    /**
     * The icon size, which is the pixel density.
     */
    public int getIconSize() {
        return this.density;
    }

    /**
     * The categories joined with commas; empty when there are none.
     */
    public String getAppCategory() {
        return String.join(",", this.categories);
    }
}
