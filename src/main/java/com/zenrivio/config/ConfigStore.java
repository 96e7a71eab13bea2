package com.zenrivio.config;

import android.content.Context;

import com.zenrivio.product.ProductInfo;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.ConfigManager.Configuration;

import java.util.Locale;

/**
 * Static access to the product configuration by key name: "force_registration" reads
 * {@link Configuration#FORCE_REGISTRATION}, and so on.
 */
public final class ConfigStore {

    private ConfigStore() {
    }

    /**
     * Returns the configured value; a configuration without value (the product name) comes from
     * the product's own strings.
     */
    public static String getString(Context context, String key) {
        final String value = ConfigManager.getInstance(context)
                .getStringConfig(Configuration.valueOf(key.toUpperCase(Locale.US)));
        return (value != null) ? value : ProductInfo.getProductString(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return Boolean.parseBoolean(getString(context, key));
    }
}
