package common;

/**
 * Defaults for ad requests: the dispatcher's pool size and the option values used when a client
 * gives none or gives values out of range.
 */
public class AdDefaults {

    public static int threadPoolSize = 2;
    // rating is represented as an integer (230 = 2.30 rating)
    public static int defaultRating = 230;
    public static int defaultAdType = 0;
    // number of ads asked for
    public static int defaultWidth = 5;
    public static int defaultHeight = 0;
    // icon density in dpi
    public static int defaultDensity = 160;
    public static int minDensity = 120;
    public static int maxDensity = 640;
    public static long defaultTimestamp = 0;
}
