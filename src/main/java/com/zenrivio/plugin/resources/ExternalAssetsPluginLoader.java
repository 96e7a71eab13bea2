/*
 * Builds an in-memory index from app resource ids to candidate files under files/plugin/res. It
 * then picks the candidate whose folder qualifiers best fit a given configuration. create checks
 * that the folder exists, the constructor scans each subfolder whose name ResourceQualifiers.parse
 * accepts, and every per-id list is sorted once loading ends. findAsset and findBestAsset walk
 * those sorted lists. dispatchContent is a separate static step that unpacks a plugin zip into
 * files/plugin, the parent of the scanned folder.
 */
package com.zenrivio.plugin.resources;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.plugin.Plugin;
import com.zenrivio.plugin.PluginResources;
import com.zenrivio.plugin.ResourceIdCache;
import com.zenrivio.utils.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

/**
 * Plugin that serves resources from files unpacked under the app's plugin/res folder,
 * choosing the file whose folder qualifiers best fit the current configuration.
 */
public final class ExternalAssetsPluginLoader implements Plugin {
    private final static String LOGTAG = "ExternalAssetsPluginLoader";

    /**
     * Shared by all instances so each loader gets a distinct name: the first is ASSET_1, the
     * second ASSET_2.
     */
    private final static AtomicInteger instanceCounter = new AtomicInteger();

    /**
     * Keyed by resource id. Each list holds one asset per matching file and is sorted by priority,
     * highest first, after loadAssets finishes.
     */
    private final SparseArray<List<ExternalAsset>> assetsByType = new SparseArray<List<ExternalAsset>>();
    private final String name;

    private ExternalAssetsPluginLoader(Context context,File directory) {
        name = "ASSET_" + instanceCounter.incrementAndGet();
        loadAssets(context,directory);
    }

    /**
     * Returns null, not an empty loader, when the folder is missing, so callers must check the
     * result.
     */
    public static final Plugin create(Context context) {
       final File folder = new File(context.getFilesDir().getAbsolutePath() + "/plugin/res");
       final Plugin ret;

       if (folder.exists()) {
           ret = new ExternalAssetsPluginLoader(context,folder);
       } else {
           if (DebugLog.isLoggable(LOGTAG,Log.DEBUG)) {
               DebugLog.debug(LOGTAG,"External assets folder '" + folder.getAbsolutePath() + "' doesn't exist");
           }
           ret = null;
       }

       return ret;
    }

    /**
     * Creates the list on first use of an id. Entries are never merged, so two files with the same
     * base name in one folder both become candidates.
     */
    private final void addAsset(int id,ExternalAsset asset) {
        List<ExternalAsset> assets = assetsByType.get(id,null);

        if (null == assets) {
            assets = new LinkedList<ExternalAsset>();

            assetsByType.put(id,assets);
        }

        assets.add(asset);
    }

    private final void scanDirectory(File folder,ResourceQualifiers qualifiers,ResourceIdCache idCache) {
        final String[] assetNames = folder.list();

        if (null != assetNames) {
            final String folderPath = folder.getAbsolutePath() + '/';
            final String resourceType = qualifiers.getResourceType();

            for (String assetName : assetNames) {
                // Only the text before the first dot names the resource, so icon.9.png and
                // icon.png both look up icon.
                final int offset = assetName.indexOf('.');

                final int resourceId = idCache.getResourceId(-1 == offset ? assetName : assetName.substring(0, offset), resourceType);

                // A zero id means the name was not found for this type, and the file is ignored.
                if (0 != resourceId) {
                    addAsset(resourceId,new ExternalAsset(folderPath + assetName,qualifiers));
                }
            }
        }
    }

    /**
     * Unpacks a plugin zip that has no compiled resources table into the plugin folder.
     * @return true if the zip was unpacked
     */
    public final static boolean dispatchContent(Context context,File filename) {
        boolean ret = false;
        ZipFile zipFile = null;

        try {
           zipFile = new ZipFile(filename,ZipFile.OPEN_READ);

           // A zip that carries a compiled resources table is left untouched, and the method
           // returns false.
           if (null == zipFile.getEntry("resources.arsc")) {
               FileUtils.unzip(zipFile,context.getFilesDir().getAbsolutePath() + "/plugin/");
               ret = true;
           }
        } catch (Exception e) {
            if (DebugLog.isLoggable(LOGTAG,Log.WARN)) {
                DebugLog.warnWithThrowable(LOGTAG,"dispatchPluginContent(" + filename.getAbsolutePath() + ")",e);
            }
        } finally {
           if (null != zipFile) {
               try {
                  zipFile.close();
               } catch (Exception e) { }
           }
        }

        return ret;
    }

    private final void loadAssets(Context context,File folder) {
        final File[] folders = folder.listFiles();

        if (null != folders) {
            final ResourceIdCache idCache = new ResourceIdCache(context);

            for (File f : folders) {
                final ResourceQualifiers parsedFolderName = ResourceQualifiers.parse(f.getName());

                if (null != parsedFolderName) {
                    scanDirectory(f,parsedFolderName,idCache);
                }
            }

            // findBestAsset depends on this order. It returns at the first exact match and groups
            // neighbouring assets that share a masked priority, so code that adds assets later
            // must sort again.
            for (int i=assetsByType.size()-1;i>=0;i--) {
                Collections.sort(assetsByType.valueAt(i));
            }
        }
    }

    /**
     * Walks the sorted candidates using each one's combined match value. An exact match wins at
     * once. A density above the screen's is remembered until its group of equal masked priority
     * ends. A density below the screen's returns the remembered asset or, if there is none,
     * itself. Example at 400 dpi with xxhdpi (480) and xhdpi (320) files: 480 gives MATCH_AT_LEAST
     * and is kept, 320 gives MATCH_NONE, so 480 is returned. At 320 dpi the xhdpi file matches
     * exactly instead.
     */
    public ExternalAsset findBestAsset(int id,Configuration config,int density) {
        ExternalAsset ret = null;
        List<ExternalAsset> assets = assetsByType.get(id);

        if (null != assets) {
            for (ExternalAsset asset : assets) {
                switch (asset.match(config,density)) {
                    case ResourceQualifier.MATCH:
                        return asset;
                    case ResourceQualifier.MATCH_AT_LEAST:
                        if (null == ret) {
                            ret = asset;
                        } else if (!ret.hasSamePriority(asset)) {
                            return ret;
                        }
                        break;
                    case ResourceQualifier.MATCH_NONE:
                        return null != ret ? ret : asset;
                    // A non-matching asset ends the search only when it lies outside the
                    // remembered candidate's priority group.
                    case ResourceQualifier.UNMATCHED:
                        if (null != ret && !ret.hasSamePriority(asset)) {
                            return ret;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Null when no asset exists for the id or when none matches at all.
        return ret;
    }

    public ExternalAsset findAsset(int id,Resources res) {
        final Configuration config = res.getConfiguration();
        final DisplayMetrics metrics = res.getDisplayMetrics();

        // The screen's densityDpi is what each folder's density is compared against.
        return findBestAsset(id, config, metrics.densityDpi);
    }

    @Override
    public PluginResources createResources(Resources res) {
        return new CachingResources(res,this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }
}
