package com.zenrivio.wsstorage;

import android.content.Context;

import com.zenrivio.debug.DebugLog;

/**
 * Typed access to the product configuration kept in the name_value table through
 * {@link ConfigStore}. A configuration without a stored row reads as its default value.
 */
public class ConfigManager {

    private static ConfigManager instance = null;

    private final ConfigStore store;

    private ConfigManager(Context context) {
        store = new ConfigStore(context);
        store.importIntelVplData();
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the stored value, or the default when there is none or the store cannot be opened.
     */
    public synchronized String getStringConfig(Configuration cfg) {
        final ConfigValue val = store.getOrLoad(cfg);
        return (val != null) ? val.getValue() : cfg.getDefaultValue();
    }

    /**
     * Returns the value as an int; a value that is not a number gives the default.
     */
    public int getIntConfig(Configuration cfg) {
        try {
            return Integer.parseInt(getStringConfig(cfg).trim());
        } catch (Exception e) {
            DebugLog.debug("ConfigManager", "Not an int: " + cfg);
            return Integer.parseInt(cfg.getDefaultValue());
        }
    }

    private boolean getBooleanConfig(Configuration cfg) {
        return Boolean.parseBoolean(getStringConfig(cfg));
    }

    private long getLongConfig(Configuration cfg) {
        try {
            return Long.decode(getStringConfig(cfg).trim());
        } catch (Exception e) {
            DebugLog.debug("ConfigManager", "Not a long: " + cfg);
            return Long.decode(cfg.getDefaultValue());
        }
    }

    public boolean isFlex() {
        return getBooleanConfig(Configuration.FLEX);
    }

    public boolean isCaptureCameraVisible() {
        return getBooleanConfig(Configuration.CAPTURE_CAMERA_VISIBLE);
    }

    public int getCaptureCamDefaultValue() {
        return getIntConfig(Configuration.CAPTURE_CAMERA_DEFAULT_ATTEMPTS);
    }

    /** Mask of the {@link MSSComponentConfig} components that are shown. */
    public long getMssDisplayEnum() {
        return getLongConfig(Configuration.MSS_DISPLAY_ENUM);
    }

    /** Mask of the {@link MSSComponentConfig} components that the licence enables. */
    public long getLicenseEnum() {
        return getLongConfig(Configuration.MSS_LICENSE_ENUM);
    }

    /** Mask of the components enabled in the given state: 0 is the free state. */
    public long getMssEnum(int state) {
        return (state == 0) ? getMssFreeEnum() : getLicenseEnum();
    }

    /** Mask of the {@link MSSComponentConfig} components that are free. */
    public long getMssFreeEnum() {
        return getLongConfig(Configuration.MSS_FREE_ENUM);
    }

    /**
     * Value types, stored by name in the type column.
     */
    public enum Type {
        STRING, INTEGER, LONG, BOOLEAN
    }

    /**
     * The configuration keys, each with its type and default value.
     */
    public enum Configuration {
        INTEL_SKU_EN_US(Type.STRING, ""),
        INTEL_SKU_ZH_CN(Type.STRING, ""),
        INTEL_SKU_ZH_TW(Type.STRING, ""),
        AFFID_SKU_PAIR_TAB(Type.STRING, ""),
        MUGSHOT_WRONG_PWD_ATTEMPT(Type.INTEGER, "3"),
        MIN_HIGH_PRIORITY_NOTIFICATION_LEVEL(Type.INTEGER, "0"),
        ORIGIN_COUNTRY(Type.STRING, ""),
        FLEX(Type.BOOLEAN, "false"),
        CAPTURE_CAMERA_VISIBLE(Type.BOOLEAN, "false"),
        CAPTURE_CAMERA_DEFAULT_ATTEMPTS(Type.INTEGER, "3"),
        MSS_DISPLAY_ENUM(Type.LONG, "0"),
        MSS_LICENSE_ENUM(Type.LONG, "0"),
        MSS_FREE_ENUM(Type.LONG, "0"),
        FORCE_REGISTRATION(Type.BOOLEAN, "false"),
        PRODUCT_NAME(Type.STRING, null);

        private final Type type;
        private final String defaultValue;

        private Configuration(Type type, String defaultValue) {
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public Type getType() {
            return type;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }
}
