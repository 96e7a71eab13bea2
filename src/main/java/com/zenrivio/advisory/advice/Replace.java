/*
 * Serializable entry naming a replacement app by display name and package, with a float privacy
 * score.
 */
package com.zenrivio.advisory.advice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Replace implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Gson reads and writes this field under the JSON key package, which cannot be a Java field
     * name because it is a keyword.
     */
    @SerializedName("package")
    private String packagename;
    private float privacyScore;

    public String getName() {
        return name;
    }

    public String getPackagename() {
        return packagename;
    }

    public float getPrivacyScore() {
        return privacyScore;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPackagename(final String packagename) {
        this.packagename = packagename;
    }

    public void setPrivacyScore(final float privacyScore) {
        this.privacyScore = privacyScore;
    }

}
