package config;

/**
 * Settings of the AppTap recommendation service: its address, the publisher identifiers and the
 * fixed query values.
 */
public class AdDefaults {

    public static boolean useUserAgent = true;
    public static String userAgent = "Mozilla/5.0 (Linux; Android)";
    public static String baseUrl = "https://apptap.example/apps";
    public static String pubId = "0";
    public static String siteId = "0";
    public static String advertisingId = "";
    public static String partnerUid = "";
    public static String sponsoredOnly = "false";
    public static String source = "similar";
    public static String platform = "android";
    public static String device = "phone";
    public static String countryCode = "US";
    public static String appIdParamsSuffix = "";
}
