/*
 * Keeps configuration key/value pairs in a database reached through DatabaseAdapter, with a
 * HashMap cache keyed by the key string. Every read or write first calls ensureOpen, which opens
 * the database lazily; close() releases it unless a transaction is running. Inserts and updates
 * notify weakly held StorageCallback listeners and refresh the cache only when the database
 * reports success. getOrLoad looks in the cache, then the database, then the Configuration's
 * default, and caches whatever it finds. A transaction runs from beginTransaction to
 * endTransaction, and close() is held off until it ends.
 */
package com.zenrivio.wsstorage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.wsstorage.ConfigManager.Configuration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ConfigStore {

    /**
     * Application context taken from the constructor's argument; importIntelVplData uses it to get
     * the StateManager.
     */
    private Context context;

    public ConfigStore(final Context con) {
        database = new DatabaseAdapter(con);
        context = con.getApplicationContext();
    }

    // Nothing to do at start
    public void onStart() {
    }

    /**
     * Maps a key string to its last known ConfigValue; insertValue, updateValue and getOrLoad add
     * or replace entries here, and nothing in this class removes them.
     */
    private final HashMap<String, ConfigValue> cache = new HashMap<String, ConfigValue>();


    private final DatabaseAdapter database;
    /**
     * True only after database.open() returned non-null; close() sets it back to false so the next
     * access reopens.
     */
    private boolean opened = false;
    /**
     * While true, close() does nothing, so the transaction begun in beginTransaction() keeps its
     * database.
     */
    private boolean inTransaction = false;

    /**
     * Inserts or updates one key. Existence is checked with getValue, which reads the database and
     * not the cache, so a value cached only as a getOrLoad default still leads to an insert.
     */
    private void saveValue(Configuration cfgKey, String cfgValue) {
        if (getValue(cfgKey) != null) {
            update(cfgKey.toString(), cfgValue);
        } else {
            insert(cfgKey.toString(), cfgKey.getType().toString(), cfgValue);

        }
        if (DebugLog.isLoggable("ConfigManager", Log.DEBUG))
            DebugLog.debug("ConfigManager", "saveIntelVplData: Inserting config" + cfgKey.toString() + " Value = " + cfgValue);

    }

    /**
     * <p>Save the INTEL VPL config key/value to configuration table
     *
     * <p>At present the following keys should be added
     *  INTEL_SKU_EN_US
     *  INTEL_SKU_ZH_CN
     *  INTEL_SKU_ZH_TW
     *  AFFID_SKU_PAIR_TAB
     */
    public void importIntelVplData() {
        String cfgKey = null;

        // All four keys are written while holding DatabaseAdapter.lock, so code that syncs on the
        // same lock sees either none or all of the writes.
        synchronized (DatabaseAdapter.lock) {
            if (ensureOpen()) {

                Configuration enUsConfiguration = Configuration.valueOf("INTEL_SKU_EN_US");
                final StateManager stateManager = StateManager.getInstance(context);
                // The empty-string default makes a missing value fail the isEmpty check, so the
                // stored value for that key is left as it was rather than cleared.
                cfgKey = stateManager.getVplValue("INTEL_SKU_EN_US", "");
                if (DebugLog.isLoggable("ConfigManager", Log.DEBUG)) {
                    DebugLog.debug("ConfigManager", "saveIntelVplData: INTEL_SKU_EN_US" + cfgKey);
                }
                if (!TextUtils.isEmpty(cfgKey)) {
                    saveValue(enUsConfiguration, cfgKey);
                }



                Configuration zhCnConfiguration = Configuration.valueOf("INTEL_SKU_ZH_CN");
                cfgKey = stateManager.getVplValue("INTEL_SKU_ZH_CN", "");
                if (DebugLog.isLoggable("ConfigManager", Log.DEBUG)) {
                    DebugLog.debug("ConfigManager", "saveIntelVplData: INTEL_SKU_ZH_CN" + cfgKey);
                }
                if (!TextUtils.isEmpty(cfgKey)) {
                    saveValue(zhCnConfiguration, cfgKey);
                }


                Configuration zhTwConfiguration = Configuration.valueOf("INTEL_SKU_ZH_TW");
                cfgKey = stateManager.getVplValue("INTEL_SKU_ZH_TW", "");
                if (DebugLog.isLoggable("ConfigManager", Log.DEBUG)) {
                    DebugLog.debug("ConfigManager", "saveIntelVplData: INTEL_SKU_ZH_TW" + cfgKey);
                }
                if (!TextUtils.isEmpty(cfgKey)) {
                    saveValue(zhTwConfiguration, cfgKey);
                }

                //AFFID_SKU_PAIR_TAB

                Configuration pairTabConfiguration = Configuration.valueOf("AFFID_SKU_PAIR_TAB");
                cfgKey = stateManager.getVplValue("AFFID_SKU_PAIR_TAB", "");
                if (DebugLog.isLoggable("ConfigManager", Log.DEBUG)) {
                    DebugLog.debug("ConfigManager", "saveIntelVplData: INTEL_AFFID_SKU_PAIR_TAB" + cfgKey);
                }
                if (!TextUtils.isEmpty(cfgKey)) {
                    saveValue(pairTabConfiguration, cfgKey);
                }

            }
        }
    }



    /**
     * When not yet open, each call tries to open again; an exception from open() is dropped and
     * leaves opened false, so callers simply see false.
     */
    private boolean ensureOpen() {
        if (!opened) {
            try {
                opened = database.open() != null;
            } catch (final Exception ex) {
            }
        }

        return opened;
    }

    public long insert(String cfgKey, String cfgFlag, String cfgValue) {

        return insertValue(cfgKey,cfgFlag,cfgValue,false);

    }

    /**
     * Returns the database row id, or -1 either when the insert fails or when the database cannot
     * be opened. cfgFlag is cached as the value's type, and listeners run before the cache is
     * filled.
     */
    public long insertValue(String cfgKey, String cfgFlag, String cfgValue, boolean doCps) {

        if (ensureOpen()) {
            final long retid = database.insertConfig(cfgKey,cfgFlag,cfgValue);

            if (-1 != retid) {
                notifyListeners(cfgKey, cfgValue);

                cache.put(cfgKey, new ConfigValue(cfgKey, cfgValue, cfgFlag));



            }

            return retid;
        }

        return -1;
    }

    /**
     * Miscellaneous purpose API that retrieve a config value.
     *
     * @param cfg
     *        The {@link Configuration} object
     * @return The {@link ConfigValue} of this configuration
     */
    public ConfigValue getValue(Configuration cfg) {
        if (ensureOpen()) {
            // Reads straight from the database; this neither consults nor fills the cache.
            return database.getConfigValue(cfg.toString());
        } else {
            return null;
        }
    }

    /**
     * Update the value of a specific key
     *
     * @param cfgKey
     *        Key
     * @param cfgValue
     *        Value
     * @return True if updated
     */
    public boolean update(String cfgKey, String cfgValue) {



        return updateValue(cfgKey, cfgValue, false);


    }



    public boolean updateValue(String cfgKey, String cfgValue, boolean doKs) {

        if (ensureOpen()) {

            // Listeners and the cache change only after the database reports the row as updated; a
            // failed update leaves both untouched.
            final boolean isSuccess = database.updateConfigValue(cfgKey, cfgValue);
            if (isSuccess) {
                notifyListeners(cfgKey, cfgValue);

                // Deal with cache
                final ConfigValue preVal = cache.get(cfgKey);
                // A cached entry keeps its earlier type and gets only the new value; with no
                // entry, the whole row is reloaded so its type comes from the database.
                if (preVal != null) {
                    // Replace value
                    cache.put(cfgKey, new ConfigValue(cfgKey, cfgValue, preVal.getType()));
                } else {
                    // Load
                    cache.put(cfgKey, database.getConfigValue(cfgKey));
                }




            }
            return isSuccess;
        }

        return false;
    }

    /**
     * Get a specific value from cache or load from database if necessary.
     *
     * @param key
     *        Key to get the value
     * @return Value object or null if not exists.
     */
    public ConfigValue getOrLoad(Configuration key) {
        // A cache hit returns without touching the database. On a miss with a database that cannot
        // open, null is returned and nothing is cached.
        ConfigValue val = cache.get(key.toString());
        if (val == null && ensureOpen()) {
            // Load
            val = getValue(key);
            if (val == null) {
                // Get default value
                val = new ConfigValue(key.toString(), key.getDefaultValue(), key.getType().toString());
            }
            cache.put(key.toString(), val);
        }

        return val;
    }

    public void close() {
        // During a transaction this returns without closing, so statements between
        // beginTransaction and endTransaction keep one open database.
        if (!inTransaction && opened) {

            database.close();
            opened = false;
        }
    }

    /**
     * May be null; entries whose callback has been collected are skipped on each notify but stay
     * in the list.
     */
    ArrayList<WeakReference<StorageCallback>> listeners;

    public void notifyListeners(final String cfgKey, final String cfgValue) {
        if (listeners != null && listeners.size() > 0) {
            for (final WeakReference<StorageCallback> cb : listeners) {
                final StorageCallback storageCallback =  cb.get();
                if (storageCallback != null) {
                    storageCallback.onConfigChanged(cfgKey, cfgValue);
                }
            }
        }
    }

    public void insertMotableData(String mcc, String mnc, String msisdn) {
        // Does nothing when the database cannot be opened; the same holds for recreateMotableTable,
        // insertBrandingId and recreateBrandingTable.
        if (ensureOpen()) {
            database.insertMotableData(mcc, mnc, msisdn);
        }
    }

    public void recreateMotableTable() {
        if (ensureOpen()) {
            database.recreateMotableTable();
        }
    }

    public void insertBrandingId(String mcc, String mnc, String brandingId) {
        if (ensureOpen()) {
            database.insertBrandingId(mcc, mnc, brandingId);
        }
    }

    public void recreateBrandingTable() {
        if (ensureOpen()) {
            database.recreateBrandingTable();
        }
    }

    /**
     * Begins a transaction that lasts until endTransaction(); setTransactionSuccessful() only marks
     * it successful and must come before endTransaction() to do so.
     */
    public void beginTransaction() {
        if (!opened) {
            ensureOpen();
        }
        // Runs even if ensureOpen returned false just above.
        database.beginTransaction();
        inTransaction = true;
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        // Clearing inTransaction lets close() run again.
        inTransaction = false;
        database.endTransaction();
    }
}
