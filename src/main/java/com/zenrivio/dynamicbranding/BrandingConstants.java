/*
 * Shared constants for the branding package.
 */
package com.zenrivio.dynamicbranding;

public final class BrandingConstants {

    /**
     * Default group name for provision data when "provision_storage" is unset.
     */
    static final String PROVISION_STORAGE_NAME = null;
}
