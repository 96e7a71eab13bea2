package com.zenrivio.advisory.advice;

import java.io.Serializable;

/**
 * An application named by an advice or a coupon, with its privacy score.
 */
public class Applications implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String packageName;
    private float privacyScore;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getPrivacyScore() {
        return privacyScore;
    }
}
