/*
 * Drives dynamic branding through a three-value state guarded by lock. requestBranding submits
 * DoBrandingTask only from the ready state. doDynamicBranding then fetches content branding and,
 * if that succeeds and is enabled, secondary branding. It records the product version name for
 * each part that succeeds, reports progress through BrandingNotifier, and on failure schedules
 * ReloadBrandingTask. As the BrandingCallback given to the requests, it writes each received JSON
 * block into a storage group named by a config key, saves the backup object to a file, and
 * forwards each event to one downstream callback set through addItem2. onInitialize must run
 * first, since the public methods call checkInitialized.
 */
package com.zenrivio.dynamicbranding;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.StatefulBase;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;
import com.zenrivio.product.ProductInfo;
import com.zenrivio.storage.SettingBatchWriter;
import com.zenrivio.utils.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DynamicBrandingManagerImpl extends StatefulBase
implements BrandingCallback, InflateGroup<Inflatable> {

    private static final String TAG = "DynamicBrandingManagerImpl";

    // not initialized yet, or branding in progress
    private static final int STATE_BUSY = -1;
    // branding pending
    private static final int STATE_READY = -2;
    // branding up to date
    private static final int STATE_OK = 0;

    /**
     * Application context, used for every storage lookup and for resolving files under
     * getFilesDir.
     */
    private final Context context;
    /**
     * Single downstream callback; a later addItem2 replaces an earlier one. When it is null,
     * events are handled locally and not forwarded.
     */
    private BrandingCallback listener;
    private final BrandingNotifier notifier;
    private final Handler handler;
    /**
     * Guards state and, through setBrandingIdLocked, branding id changes. notifyAll follows each
     * state change so any thread waiting on lock wakes up.
     */
    private final Object lock;
    private int state;
    /**
     * One shared instance, so handler.removeCallbacks can cancel a pending retry before a new pass
     * starts.
     */
    private final Runnable retryTask;

    public DynamicBrandingManagerImpl(Context context) {
        this(context, null);
    }

    /**
     * The state starts as busy, so nothing is submitted and setBrandingIdLocked leaves the state
     * alone until onInitialize runs.
     */
    public DynamicBrandingManagerImpl(Context context, AttributeSet attrs) {
        notifier = new BrandingNotifier();
        handler = BackgroundExecutor.nextHandler();
        lock = new Object();
        state = STATE_BUSY;
        retryTask = new ReloadBrandingTask(this);
        this.context = context.getApplicationContext();
    }

    @Override
    public String getName2() {
        return "mfe.dynamic-branding";
    }

    /**
     * The state becomes OK only when content_version equals the product version name and either
     * secondary branding is off or secondary_version also matches. Example: version "2.1", content
     * "2.1", secondary enabled, secondary "2.0" leaves the state ready, so the first request
     * starts a pass.
     */
    @Override
    public void onInitialize() {
        synchronized (lock) {
            state = STATE_READY;
            String currentVersion = ProductInfo.getProperty(context, "product_verName");
            if (currentVersion.equals(BrandingConfigStorage.getString(context, "content_version", null)) &&
                    (!BrandingConfigStorage.getBoolean(context, "secondary_branding", true) ||
                    currentVersion.equals(BrandingConfigStorage.getString(context, "secondary_version", null)))) {
                state = STATE_OK;
            }
            lock.notifyAll();
        }
        super.onInitialize();
    }

    /**
     * Returns "" when no "bid" is stored.
     */
    public String currentBrandingId() {
        checkInitialized();
        return BrandingIdStorage.getString(context, "bid", "");
    }

    /**
     * The listener is registered as one-shot unless the state is OK; in that case it is posted an
     * update with done set right away. Only the ready state submits a pass, and switching to busy
     * first makes sure that concurrent calls submit only one. While busy, the listener just waits
     * for the running pass.
     */
    public void requestBranding(BrandingProgressListener listener) {
        checkInitialized();
        synchronized (lock) {
            if (null != listener) {
                notifier.notifyListener(listener, STATE_OK != state);
            }
            if (STATE_READY ==  state) {
                state = STATE_BUSY;
                BackgroundExecutor.submit(new DoBrandingTask(this));
            }
        }
    }

    /**
     * Callers must hold lock. Returns true only when bid differs from the stored id, so callers
     * can notify the listener after releasing the lock.
     */
    private final boolean setBrandingIdLocked(String bid, boolean cleanup) {
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "setBrandingIdLocked(" + bid + ", " + cleanup + ")");
        }
        boolean changed = !bid.equals(currentBrandingId());
        if (changed) {
            // With cleanup, the id storage is cleared before the new id is written. Both stored
            // versions are then blanked so the version checks treat the content as stale, and the
            // downloaded directories are deleted.
            if (cleanup) {
                BrandingIdStorage.clear(context);
            }
            BrandingIdStorage.putString(context, "bid", bid);
            if (cleanup) {
                // trigger sync
                BrandingConfigStorage.putString(context, "content_version", "");
                BrandingConfigStorage.putString(context, "secondary_version", "");
                cleanupBrandingFiles();
            }
            // When the state is busy, the running doDynamicBranding sets the final state itself at
            // the end of its pass.
            if (STATE_BUSY != state) {
                // don't update state while not initialized or busy
                state = STATE_READY;
                lock.notifyAll();
            }
        }
        return changed;
    }

    /**
     * Updates the id without cleanup, so downloaded files and stored versions stay as they are.
     */
    @Override
    public void onBrandingIdChanged(String bid) {
        boolean changed;
        synchronized (lock) {
            changed = setBrandingIdLocked(bid, false);
        }
        if (changed && null != listener) {
            listener.onBrandingIdChanged(bid);
        }
    }

    @Override
    public void onContentFields(Map<String, String> fields) {
        if (null != listener) {
            listener.onContentFields(fields);
        }
    }

    /**
     * The storage group comes from "cfg_storage". The same backup object goes to the writer and
     * then to the listener before it is saved as config_backup.txt. restoreBackupSettings later
     * writes that file back into the group and deletes it.
     */
    @Override
    public void onReceiveConfiguration(JSONObject conf, JSONObject backup) {
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "onReceiveConfiguration(): json = " + conf);
        }

        String storageName = BrandingConfigStorage.getString(
                context,
                "cfg_storage",
                "legacy.config_manager");
        saveConfiguration(context, conf, storageName, backup);

        if (null != listener) {
            listener.onReceiveConfiguration(conf, backup);
        }

        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "onReceiveConfiguration(): backup = " + backup);
        }

        // A failed backup write is only logged; the configuration itself has already been
        // committed.
        try {
            writeJsonFile(backup, new File(
                    context.getFilesDir()
                    + File.separator
                    + "config_backup.txt"));
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "onReceiveConfiguration()", e);
        }
    }

    @Override
    public void onProvisionFields(Map<String, Object> fields) {
        if (null != listener) {
            listener.onProvisionFields(fields);
        }
    }

    /**
     * Same flow as onReceiveConfiguration, using the "provision_storage" group, falling back to
     * BrandingConstants, and the provision_backup.txt file.
     */
    @Override
    public void onReceiveProvision(JSONObject provision, JSONObject backup) {
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "onReceiveProvision(): json = " + provision);
        }

        String storageName = BrandingConfigStorage.getString(
                context,
                "provision_storage",
                BrandingConstants.PROVISION_STORAGE_NAME);
        saveConfiguration(context, provision, storageName, backup);

        if (null != listener) {
            listener.onReceiveProvision(provision, backup);
        }

        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "onReceiveProvision(): backup = " + backup);
        }

        try {
            writeJsonFile(backup, new File(
                    context.getFilesDir()
                    + File.separator
                    + "provision_backup.txt"));
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "onReceiveProvision()", e);
        }
    }

    @Override
    public void onExtraFields(Map<String, Object> fields) {
        if (null != listener) {
            listener.onExtraFields(fields);
        }
    }

    @Override
    public void onBrandingError(String msg) {
        if (null != listener) {
            listener.onBrandingError(msg);
        }
    }

    @Override
    public void onGeneralFields(Map<String, String> fields) {
        if (null != listener) {
            listener.onGeneralFields(fields);
        }
    }

    /**
     * Same flow as onReceiveConfiguration, using the "gen_storage" group and the
     * general_backup.txt file.
     */
    @Override
    public void onReceiveGeneralInfo(JSONObject info, JSONObject backup) {
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "onReceiveGeneralInfo(): json = " + info);
        }

        String storageName = BrandingConfigStorage.getString(
                context,
                "gen_storage",
                "legacy.config_manager");
        saveConfiguration(context, info, storageName, backup);

        if (null != listener) {
            listener.onReceiveGeneralInfo(info, backup);
        }

        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "onReceiveGeneralInfo(): backup = " + backup);
        }

        try {
            writeJsonFile(backup, new File(
                    context.getFilesDir()
                    + File.separator
                    + "general_backup.txt"));
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "onReceiveGeneralInfo()", e);
        }
    }

    /**
     * Returns 0 without any request when content_version already equals the product version name.
     * Otherwise it returns the code from ContentBrandingRequest. Example: stored "2.0", product
     * "2.1": the request runs, and on 0 the stored value becomes "2.1", so the next call skips.
     */
    private final int fetchContentBranding() {
        int result = 0;
        String currentVersion = ProductInfo.getProperty(context, "product_verName");
        if (!currentVersion.equals(BrandingConfigStorage.getString(context, "content_version", null))) {
            final String bid = currentBrandingId();
            final String pkey = BrandingIdStorage.getString(context, "pk", "");
            final String brandingUrl = BrandingConfigStorage.getString(
                    context,
                    "branding_url",
                    "https://content-server.example/branding");
            // The directory key and its default must match cleanupBrandingFiles, which deletes the
            // same path.
            String brandingDir = BrandingConfigStorage.getString(context, "download_dir", "branding");
            brandingDir = context.getFilesDir().getAbsolutePath() + File.separator + brandingDir;
            result = new ContentBrandingRequest(context, brandingUrl, bid, brandingDir, pkey, this).execute();
            if (0 == result) {
                BrandingConfigStorage.putString(context, "content_version", currentVersion);
            }
        }
        return result;
    }

    /**
     * Same as fetchContentBranding, for secondary_version, the secondary URL and the
     * "secondary_dir" directory.
     */
    private final int fetchSecondaryBranding() {
        int result = 0;
        String currentVersion = ProductInfo.getProperty(context, "product_verName");
        if (!currentVersion.equals(BrandingConfigStorage.getString(context, "secondary_version", null))) {
            final String bid = currentBrandingId();
            final String pkey = BrandingIdStorage.getString(context, "pk", "");
            final String resourceUrl = BrandingConfigStorage.getString(
                    context,
                    "secondary_url",
                    "https://resource-server.example/resource");
            String resourceDir = BrandingConfigStorage.getString(context, "secondary_dir", "plugin");
            resourceDir = context.getFilesDir().getAbsolutePath() + File.separator + resourceDir;
            result = new SecondaryBrandingRequest(context, resourceUrl, bid, resourceDir, pkey, this).execute();
            if (0 == result) {
                BrandingConfigStorage.putString(context, "secondary_version", currentVersion);
            }
        }
        return result;
    }

    /**
     * Runs on an executor thread while the state is busy, and is the only place that leaves the
     * busy state after a submit.
     */
    final void doDynamicBranding() {
        DebugLog.debug(TAG, "doDynamicBranding() started.");
        // Removes any pending retry so it cannot start a second pass after this one.
        handler.removeCallbacks(retryTask);
        notifier.onBrandingStarted();
        int branding = fetchContentBranding();
        notifier.onContentReady(branding);
        // Secondary branding is tried only after content returned 0 and when "secondary_branding"
        // is not false. branding then holds the last result.
        if (0 == branding && BrandingConfigStorage.getBoolean(context, "secondary_branding", true)) {
            branding = fetchSecondaryBranding();
            notifier.onSecondaryReady(branding);
        }

        boolean changed = false;
        synchronized (lock) {
            // Code 5 resets the branding id to "" with cleanup. Because the state is still busy
            // here, setBrandingIdLocked leaves it alone, and the next line sets ready.
            if (5 == branding) {
                changed = setBrandingIdLocked("", true);
            }
            notifier.onBrandingDone(branding);
            // Done is posted before the state changes. Any non-zero code leaves the state ready,
            // so a later request or retry runs again.
            state = 0 == branding ? STATE_OK : STATE_READY;
            lock.notifyAll();
        }

        // The listener is called outside lock, as in onBrandingIdChanged.
        if (changed && null != listener) {
            listener.onBrandingIdChanged("");
        }

        if (0 != branding) {
            // The retry interval is in seconds, with a floor of 3600. Example: a stored value of
            // 600 becomes 3600 and is posted as 3,600,000 ms. The retry calls
            // requestBranding(null), which submits only if the state is still ready.
            int interval = BrandingConfigStorage.getInt(context, "retry_interval", 36000);
            if (interval < 3600) {
                interval = 3600;
            }
            handler.postDelayed(retryTask, interval * 1000L);
        }

        DebugLog.debug(TAG, "doDynamicBranding() finished.");
    }

    /**
     * Writes back any backup files first, then deletes the content and secondary download
     * directories. It uses the same keys and defaults as the fetch methods.
     */
    private final void cleanupBrandingFiles() {
        final String baseDir = context.getFilesDir().getAbsolutePath() + File.separator;
        restoreBackupSettings();
        String subDir = "branding";
        subDir = BrandingConfigStorage.getString(context, "download_dir", subDir);
        FileUtils.deleteRecursive(new File(baseDir + subDir));
        subDir = "plugin";
        subDir = BrandingConfigStorage.getString(context, "secondary_dir", subDir);
        FileUtils.deleteRecursive(new File(baseDir + subDir));
    }

    /**
     * Called with a downloaded content directory. Leftover backup files are written back and
     * deleted first, then the known info files are applied.
     */
    @Override
    public void processContentDirectory(String dir) {
        restoreBackupSettings();

        File root = new File(dir);
        // File names are compared after lowercasing with Locale.US, so "Config_Info.TXT" matches.
        // Files with other names are ignored.
        for (File file : root.listFiles()) {
            String fname = file.getName().toLowerCase(Locale.US);
            // Each file has its own try block, so one unreadable file is logged and the others are
            // still applied. Each gets a new, empty backup object.
            try {
                if ("config_info.txt".equals(fname)) {
                    onReceiveConfiguration(
                            readJsonFile(file),
                            new JSONObject());
                } else if ("provision_info.txt".equals(fname)) {
                    onReceiveProvision(
                            readJsonFile(file),
                            new JSONObject());
                } else if ("general_info.txt".equals(fname)) {
                    onReceiveGeneralInfo(
                            readJsonFile(file),
                            new JSONObject());
                }
            } catch (Exception e) {
                if (DebugLog.isLoggable(TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(TAG, "Handling content: " + fname, e);
                }
            }
        }

        if (null != listener) {
            listener.processContentDirectory(dir);
        }
    }

    /**
     * For each of the three backup files that exists, writes its JSON into the group named by the
     * same key and fallback as the matching receive method. A null backup is passed so the restore
     * records nothing new. Each file is deleted even when reading or saving failed.
     */
    private final void restoreBackupSettings() {
        // handle config file
        final String baseDir = context.getFilesDir().getAbsolutePath() + File.separator;
        final File config = new File(baseDir + "config_backup.txt");
        if (config.isFile()) {
            // read in config
            try {
                JSONObject json = readJsonFile(config);
                String storageName = BrandingConfigStorage.getString(
                        context,
                        "cfg_storage",
                        "legacy.config_manager");
                if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog.debug(TAG, "restoreDynamicBrandingSettings(): confi = " + json);
                }
                saveConfiguration(context, json, storageName, null);
            } catch (Exception ex) {
                DebugLog.warnWithThrowable(TAG, "restoring configurations", ex);
            }
            // delete file
           config.delete();
        }

        // handle provision file
        final File provision = new File(baseDir + "provision_backup.txt");
        if (provision.isFile()) {
            // read in provision
            try {
                JSONObject json = readJsonFile(provision);
                String storageName = BrandingConfigStorage.getString(
                        context, 
                        "provision_storage", 
                        BrandingConstants.PROVISION_STORAGE_NAME);
                if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog.debug(TAG, "restoreDynamicBrandingSettings(): provision = " + json);
                }
                saveConfiguration(context, json, storageName, null);
            } catch (Exception ex) {
                DebugLog.warnWithThrowable(TAG, "restoring provision", ex);
            }
            // delete file
            provision.delete();
        }

        // handle general file
        final File general = new File(baseDir + "general_backup.txt");
        if (general.isFile()) {
            // read in general info
            try {
                JSONObject json = readJsonFile(general);
                String storageName = BrandingConfigStorage.getString(
                        context, 
                        "gen_storage", 
                        "legacy.config_manager");
                if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog.debug(TAG, "restoreDynamicBrandingSettings(): gen = " + json);
                }
                saveConfiguration(context, json, storageName, null);
            } catch (Exception ex) {
                DebugLog.warnWithThrowable(TAG, "restoring general info", ex);
            }
            // delete file
            general.delete();
        }
    }

    /**
     * Parses only the first line, starting at its first '{'; anything before it is dropped.
     * Example: "x{"a":1}" gives {"a":1}. An empty file gives an empty object. A line with no '{'
     * makes substring throw, and every caller catches and logs that.
     */
    private static final JSONObject readJsonFile(File file) throws Exception {
        FileInputStream fis = new FileInputStream(file);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String line = reader.readLine();
            if (null != line) {
                line = line.substring(line.indexOf("{"));
                return new JSONObject(line);
            }
            return new JSONObject();
        } finally {
            // Closing the reader also closes fis. fis is closed directly only when the reader was
            // never built.
            if (null != reader) {
                reader.close();
            } else {
                fis.close();
            }
        }
    }

    private static final void writeJsonFile(JSONObject json, File file) throws Exception {
        FileOutputStream fos = new FileOutputStream(file);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            // JSONObject.toString() without an indent writes a single line, which is what
            // readJsonFile expects.
            writer.write(json.toString());
        } finally {
            if (null != writer) {
                writer.close();
            } else {
                fos.close();
            }
        }
    }

    /**
     * Uses one writer per call and commits after writeJson, so each JSON block is committed on its
     * own.
     */
    private static final void saveConfiguration(Context context, JSONObject json, String groupName, JSONObject backup) {
        SettingBatchWriter writer = new SettingBatchWriter(context);
        writer.writeJson(json, groupName, backup);
        writer.commitAll();
    }

    /**
     * Persistent listener that hears every pass, unlike the one-shot listeners from
     * requestBranding.
     */
    public void addListener(BrandingProgressListener listener) {
        notifier.addListener(listener);
    }

    /**
     * An item may be both a BrandingCallback and a BrandingProgressListener, and is then
     * registered as both. Other items are only logged.
     */
    @Override
    public void addItem2(Inflatable item) {
        boolean handled = false;

        if (item instanceof BrandingCallback) {
            listener = (BrandingCallback) item;
            handled = true;
        }

        if (item instanceof BrandingProgressListener) {
            addListener((BrandingProgressListener) item);
            handled = true;
        }

        if (!handled && DebugLog.isLoggable(TAG, Log.WARN)) {
            DebugLog.warn(TAG, "addItem() doens't support " + item.getClass());
        }
    }

    /**
     * Required by InflateGroup; nothing is needed after inflation.
     */
    @Override
    public void finish() {
        // do nothing
    }
}
