package com.zenrivio.advisory.advice;

import java.io.Serializable;
import java.util.List;

/**
 * An application named by an advice or a coupon, limited to the listed version names. An empty
 * or missing list means every version.
 */
public class ApplicationVersions implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String packageName;
    private float privacyScore;
    private List<String> versions;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getPrivacyScore() {
        return privacyScore;
    }

    public List<String> getVersions() {
        return versions;
    }
}
