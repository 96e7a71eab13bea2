/*
 * Preference-backed storage group "branding.cfg" holding branding URLs, download directories,
 * stored content versions and flags. The static helpers open the same group through a new
 * StorageManagerDelegate on each call, so DynamicBrandingManagerImpl can read and write it without
 * an instance. On a storage upgrade, migrateLegacySettings first copies values out of the legacy
 * groups, and only then does the base upgrade run.
 */
package com.zenrivio.dynamicbranding;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.storage.EditableStorage;
import com.zenrivio.storage.PreferenceStorage;
import com.zenrivio.storage.StorageEditor;
import com.zenrivio.storage.StorageManagerDelegate;

final class BrandingConfigStorage extends PreferenceStorage {
    public BrandingConfigStorage(Context context) {
        super(context, "branding.cfg");
    }

    /**
     * Like the other static helpers, this looks the group up by name and returns defaultValue when
     * the key is absent.
     */
    static final int getInt(Context context, String key, int defaultValue) {
        return ((EditableStorage) new StorageManagerDelegate(context)
                .getStorage("branding.cfg")).getInt(key,
                        defaultValue);
    }

    static final String getString(Context context, String key, String defaultValue) {
        return ((EditableStorage) new StorageManagerDelegate(context)
                .getStorage("branding.cfg")).getString(key,
                        defaultValue);
    }

    /**
     * Each key is copied only when it is missing here, so values already stored in "branding.cfg"
     * are never overwritten. Empty or missing legacy values are skipped.
     */
    private final void migrateLegacySettings() {
        StorageEditor editor = edit();

        if (!contains("branding_url")) {
            // try read from legacy
            String value = ((EditableStorage) new StorageManagerDelegate(
                    context)
                            .getStorage("legacy.config_manager"))
                                    .getString("BRANDING_URL", null);
            if (!TextUtils.isEmpty(value)) {
                editor.putString("branding_url", value);
            }
        }

        if (!contains("secondary_url")) {
            // try read from legacy
            String value = ((EditableStorage) new StorageManagerDelegate(
                    context)
                            .getStorage("legacy.config_manager"))
                                    .getString("RESOURCE_LOADING_URL", null);
            if (!TextUtils.isEmpty(value)) {
                editor.putString("secondary_url", value);
            }
        }

        if (!contains("force_branding")) {
            // try read from legacy
            String value = ((EditableStorage) new StorageManagerDelegate(
                    context)
                            .getStorage("legacy.config_manager"))
                                    .getString("FORCE_BRANDING", null);
            // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
            // non-empty legacy text is stored as false.
            if (!TextUtils.isEmpty(value)) {
                editor.putBoolean("force_branding",
                        Boolean.parseBoolean(value));
            }
        }

        // This tests for an empty value rather than using contains, so a blank stored version is
        // also replaced. Example: content_version "" and legacy "Activated" true gives
        // content_version "upgraded".
        if (TextUtils.isEmpty(
                getString("content_version", (String) null))) {
            boolean activated = ((EditableStorage) new StorageManagerDelegate(
                    context)
                            .getStorage("legacy.policy_manager"))
                                    .getBoolean("Activated", false);
            if (activated) {
                editor.putString("content_version", "upgraded");
            }
        }

        // All migrated values are written in one commit at the end. If nothing changed, the commit
        // is still issued with no edits.
        editor.commit();
    }

    static final boolean getBoolean(Context context, String key, boolean defaultValue) {
        return ((EditableStorage) new StorageManagerDelegate(
                context)
                        .getStorage("branding.cfg"))
                                .getBoolean(key, defaultValue);
    }

    /**
     * Opens a fresh editor and commits immediately, so each call is its own write.
     */
    static final void putString(Context context, String key, String value) {
        ((EditableStorage) new StorageManagerDelegate(context)
                .getStorage("branding.cfg")).edit()
                .putString(key, value).commit();
    }

    /**
     * The migration runs before super.upgrade, so legacy values are already in place when the base
     * class finishes its upgrade.
     */
    @Override
    public void upgrade(int oldVersion, int newVersion) {
        migrateLegacySettings();
        super.upgrade(oldVersion, newVersion);
    }
}
