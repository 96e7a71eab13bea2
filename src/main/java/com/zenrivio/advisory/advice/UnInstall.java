/*
 * Serializable uninstall part of a remedy: an enabled flag and a package name.
 */
package com.zenrivio.advisory.advice;

import java.io.Serializable;

@SuppressWarnings("unused")
public class UnInstall implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean enabled;
    /**
     * Capitalised field name, reached through getPackageName and setPackageName.
     */
    private String PackageName;

    public String getPackageName() {
        return PackageName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setPackageName(String packageName) {
        this.PackageName = packageName;
    }

}
