/*
 * Turns a resource folder name such as drawable-land-xhdpi into a resource type plus a list of
 * qualifiers, then reports how well that list fits a configuration. parse splits the name and
 * looks each part up in the named table or decodes it by prefix. It rejects the folder on any
 * unknown or unsupported part and fills in a default size and density. Each added qualifier ORs
 * its key into one Priority, which drives sorting through compareTo and grouping through
 * hasSamePriority. match ANDs the qualifiers' results, so one failing part fails the folder.
 */
package com.zenrivio.plugin.resources;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Helper class to store resource type folder name and a set of resource qualifiers and
 * to implement matching between resource folder qualifiers and config.
 */
@SuppressLint("InlinedApi")
final class ResourceQualifiers implements Comparable {
    /**
     * Acts as the allow list of folder types. Every key maps to itself, so any other first part,
     * such as values, makes parse return null.
     */
    private static final HashMap<String,String> resourceTypes = new HashMap<String,String>();

    static {
        resourceTypes.put("drawable","drawable");
        resourceTypes.put("color","color");
        resourceTypes.put("layout", "layout");
        resourceTypes.put("xml","xml");
        resourceTypes.put("menu", "menu");
        resourceTypes.put("raw", "raw");
        resourceTypes.put("anim", "anim");
        resourceTypes.put("animator", "animator");
    }

    /**
     * Shared sentinel. parse returns null when a part maps to this object, which is how unknown
     * parts, and qualifiers too new for the running platform, reject a folder.
     */
    private static final ResourceQualifier UNMATCHED = new ResourceQualifier(new Priority(0,0,0));
    private static final HashMap<String,ResourceQualifier> namedQualifiers = new HashMap<String,ResourceQualifier>();

    static  {
        // Direction qualifiers need API 17. On older platforms a folder that uses them is rejected
        // rather than matched.
        namedQualifiers.put("ldltr", Build.VERSION.SDK_INT >= 17 ? new LayoutDirectionQualifier(Configuration.SCREENLAYOUT_LAYOUTDIR_LTR) : UNMATCHED);
        namedQualifiers.put("ldrtl", Build.VERSION.SDK_INT >= 17 ? new LayoutDirectionQualifier(Configuration.SCREENLAYOUT_LAYOUTDIR_RTL) : UNMATCHED);
        namedQualifiers.put("small", new ScreenSizeQualifier(android.content.res.Configuration.SCREENLAYOUT_SIZE_SMALL));
        namedQualifiers.put("normal", new ScreenSizeQualifier(android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL));
        namedQualifiers.put("large", new ScreenSizeQualifier(android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE));
        namedQualifiers.put("xlarge", new ScreenSizeQualifier(android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE));
        namedQualifiers.put("long", new ScreenAspectQualifier(Configuration.SCREENLAYOUT_LONG_YES));
        namedQualifiers.put("notlong", new ScreenAspectQualifier(Configuration.SCREENLAYOUT_LONG_NO));
        namedQualifiers.put("port", new ScreenOrientationQualifier(android.content.res.Configuration.ORIENTATION_PORTRAIT));
        namedQualifiers.put("land", new ScreenOrientationQualifier(android.content.res.Configuration.ORIENTATION_LANDSCAPE));
        namedQualifiers.put("ldpi", new ScreenPixelDensityQualifier(android.util.DisplayMetrics.DENSITY_LOW));
        namedQualifiers.put("mdpi", new ScreenPixelDensityQualifier(android.util.DisplayMetrics.DENSITY_MEDIUM));
        namedQualifiers.put("tvdpi", Build.VERSION.SDK_INT >= 13 ? new ScreenPixelDensityQualifier(android.util.DisplayMetrics.DENSITY_TV) : UNMATCHED);
        namedQualifiers.put("hdpi", new ScreenPixelDensityQualifier(android.util.DisplayMetrics.DENSITY_HIGH));
        namedQualifiers.put("xhdpi", Build.VERSION.SDK_INT >= 9 ? new ScreenPixelDensityQualifier(android.util.DisplayMetrics.DENSITY_XHIGH) : UNMATCHED);
        namedQualifiers.put("xxhdpi",Build.VERSION.SDK_INT >= 16 ? new ScreenPixelDensityQualifier(android.util.DisplayMetrics.DENSITY_XXHIGH) : UNMATCHED);
        // nodpi maps to density 0. addQualifier records that as 0xFFFF so drawables from such a
        // folder are not scaled.
        namedQualifiers.put("nodpi", new ScreenPixelDensityQualifier(0));
    }

    private final String resourceType;
    /**
     * The merged key of all added qualifiers, built up in addQualifier.
     */
    private final Priority priority = new Priority(0,0,0);
    private final List<ResourceQualifier> qualifiers = new LinkedList<ResourceQualifier>();
    /**
     * Density of the last density qualifier added: 160 when parse adds the default, 0xFFFF for
     * nodpi.
     */
    private int densityDpi = 0;

    private ResourceQualifiers(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Reads decimal digits starting at offset and stops at the first non-digit, so sw600dp at
     * offset 2 gives 600. If there are no digits, the result is 0.
     */
    private static final int parseLeadingInt(String part,int offset) {
        int ret = 0;

        for (int cnt=part.length();offset < cnt;) {
           int digit = Character.digit(part.charAt(offset++),10);

           if (-1 == digit) {
               break;
           }

           ret = (ret*10) + digit;
        }

        return ret;
    }

    /**
     *
     * @param folder resource folder name
     * @return null if unable to parse or ResourceQualifiers object
     */
    public static final ResourceQualifiers parse(String folder) {
        // Lowercased with a fixed locale so parts compare the same on any device. parts[0] is the
        // resource type.
        final String[] parts = folder.toLowerCase(Locale.ENGLISH).split("-");
        final String type = resourceTypes.get(parts[0]);

        if (null != type) {
            final ResourceQualifiers ret  = new ResourceQualifiers(type);
            boolean hasScreenSize=false,hasDensity=false;

            for (int i=1,endIndex=parts.length; i<endIndex;i++) {
                final String part = parts[i];
                final int len = part.length();
                // Named parts are looked up first, so hdpi is never read as a height part and land
                // is never read by a prefix test.
                ResourceQualifier q = namedQualifiers.get(part);

                if (null == q) {
                    // sw600dp needs at least five characters, and w720dp or h480dp at least four.
                    // All three need API 13, or the folder is rejected.
                    if (len >= 5 && part.startsWith("sw")) {
                        q = Build.VERSION.SDK_INT >= 13 ? new ScreenSmallestWidthQualifier(parseLeadingInt(part,2)) : UNMATCHED;
                    } else if (len >= 4 && 'w' == part.charAt(0)) {
                        q = Build.VERSION.SDK_INT >= 13 ? new ScreenWidthQualifier(parseLeadingInt(part,1)) : UNMATCHED;
                    } else if (len >= 4 && 'h' == part.charAt(0)) {
                        q = Build.VERSION.SDK_INT >= 13 ? new ScreenHeightQualifier(parseLeadingInt(part,1)) : UNMATCHED;
                    } else if (len >= 4 && part.startsWith("mcc")) {
                        q = new MccQualifier(parseLeadingInt(part,3));
                    } else if (len >= 4 && part.startsWith("mnc")) {
                        q = new MncQualifier(parseLeadingInt(part,3));
                    } else if (3 == len && 'r' == part.charAt(0)) {
                        q = new LocaleRegionQualifier(part.substring(1));
                    } else if (len >= 2 && 'v' == part.charAt(0) && Character.isDigit(part.charAt(1))) {
                        int apiLevel = parseLeadingInt(part,1);
                        q = Build.VERSION.SDK_INT >= apiLevel ? new PlatformVersionQualifier(apiLevel) : UNMATCHED;
                    } else if (2 == len) {
                        q = new LocaleLanguageQualifier(part);
                    } else {
                        q = UNMATCHED;
                    }
                }

                // An identity check against the sentinel. Rejection discards the whole folder, not
                // just this part.
                if (UNMATCHED == q) {
                    return null;
                }

                if (q instanceof ScreenSizeQualifier) {
                    hasScreenSize = true;
                } else if (q instanceof ScreenPixelDensityQualifier) {
                    hasDensity = true;
                }

                ret.addQualifier(q);
            }

            // Ensures every parsed folder has at least one size and one density qualifier. The
            // defaults add normal size and 160 dpi.
            if (hasScreenSize == false) {
                ret.addQualifier(ScreenSizeQualifier.DEFAULT);
            }

            if (hasDensity == false) {
                ret.addQualifier(ScreenPixelDensityQualifier.DEFAULT);
            }

            return ret;
        }

        return null;
    }

	/**
	 * Keys are OR-ed together, which acts as addition while the qualifier kinds use separate bit
	 * ranges.
	 */
	private void addQualifier(ResourceQualifier q) {
        qualifiers.add(q);
        priority.merge(q.priority);

        if (q instanceof ScreenPixelDensityQualifier) {
            densityDpi = ((ScreenPixelDensityQualifier)q).densityDpi;
            // Zero from nodpi becomes 0xFFFF, the value of TypedValue.DENSITY_NONE, which
            // ExternalAsset passes to the drawable decoder.
            if (densityDpi == 0) {
                densityDpi = 0xFFFF;
            }
        }
    }

    /**
     *
     * @param config
     * @param density screen density in dpi
     * @return bitwise AND of the match results of all qualifiers
     */
    public int match(Configuration config,int density) {
        // Starts at MATCH and ANDs in each result. MATCH with MATCH_AT_LEAST gives 3, and a later
        // MATCH_NONE brings it to 1. The loop stops early once the result is 0.
        int ret = 255;

        for (ResourceQualifier q : qualifiers) {
           ret = ret & q.match(config,density);
           if (0 == ret) {
               break;
           }
        }

        return ret;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     *
     * @param other
     * @return true if both priorities are equal under the masked comparison
     */
    public boolean hasSamePriority(ResourceQualifiers other) {
        // compareWithMask returns 0 when the first two priority slots and the top byte of the
        // third are equal.
        return priority.compareWithMask(other.priority) == 0;
    }

    /**
     * Read by ExternalAsset.getDrawable as the source density for bitmap scaling.
     */
    public int getDensity() {
        return densityDpi;
    }

    public int comparePriority(ResourceQualifiers other) {
      return priority.compare(other.priority);
    }

    @Override
    public int compareTo(Object arg0) {
        return comparePriority((ResourceQualifiers)arg0);
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(128);

        b.append("AssetQualifiers { mResourceType = ").append(resourceType);
        b.append(", mResourceDensity = ").append(densityDpi);
        b.append(", mPriority = ").append(priority);
        b.append(", mQualifiers = ").append(qualifiers);
        b.append(" }");

        return b.toString();
    }
}
