/*
 * Base for a single folder-name part. It holds the part's priority key and a match result that
 * defaults to MATCH.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

class ResourceQualifier {
    /**
     * The values are chosen so that AND-ing results combines them: 255 & 3 is 3, 3 & 1 is 1, and
     * anything AND 0 is 0.
     */
    public final static int MATCH = 255;
    public final static int UNMATCHED = 0;
    public final static int MATCH_NONE = 1;
    public final static int MATCH_AT_LEAST = 3;

    protected final Priority priority;

    public ResourceQualifier(Priority priority) {
        this.priority = priority;
    }

    /***
     *
     * @return MATCH if match, UNMATCHED if not, MATCH_AT_LEAST if >=, MATCH_NONE if <
     */
    public int match(Configuration config,int density) {
        return MATCH;
    }
}
