package com.zenrivio.dynamicbranding;

import android.content.Context;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.plugin.resources.ExternalAssetsPluginLoader;
import com.zenrivio.utils.FileUtils;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Downloads the secondary branding, a zip of resource files (res/&lt;type&gt;[-qualifiers]/...)
 * that the plugin layer serves in place of the application's own, and unpacks it into the plugin
 * directory.
 */
final class SecondaryBrandingRequest {
    private static final String TAG = "SecondaryBrandingRequest";

    private final Context context;
    private final String url;
    private final String bid;
    private final String dir;
    private final String pkey;
    private final BrandingCallback callback;

    SecondaryBrandingRequest(Context context, String url, String bid, String dir, String pkey,
            BrandingCallback callback) {
        this.context = context;
        this.url = url;
        this.bid = bid;
        this.dir = dir;
        this.pkey = pkey;
        this.callback = callback;
    }

    int execute() {
        final File zip = new File(dir + ".zip");
        int status = ContentBrandingRequest.download(context, url, bid, pkey, zip);
        if (HttpURLConnection.HTTP_OK != status) {
            return ContentBrandingRequest.failure(callback, url, status);
        }
        try {
            FileUtils.deleteRecursive(new File(dir));
            new File(dir).mkdirs();
            if (!ExternalAssetsPluginLoader.dispatchContent(context, zip)) {
                callback.onBrandingError("Bad secondary branding: " + url);
                return ContentBrandingRequest.RESULT_FAILED;
            }
        } finally {
            zip.delete();
        }
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "Secondary branding unpacked into " + dir);
        }
        return ContentBrandingRequest.RESULT_OK;
    }
}
