package com.zenrivio.dynamicbranding;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.CommonURLConnection;
import com.zenrivio.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.ZipFile;

/**
 * Downloads the content branding, a zip of config_info.txt, provision_info.txt and
 * general_info.txt, unpacks it into the download directory and hands that directory to the
 * callback.
 */
final class ContentBrandingRequest {
    private static final String TAG = "ContentBrandingRequest";

    /** The branding was received and handled. */
    static final int RESULT_OK = 0;
    /** The server could not be reached or answered with an error. */
    static final int RESULT_FAILED = 1;
    /** The server does not know the branding id, which is then reset. */
    static final int RESULT_UNKNOWN_ID = 5;

    private final Context context;
    private final String url;
    private final String bid;
    private final String dir;
    private final String pkey;
    private final BrandingCallback callback;

    ContentBrandingRequest(Context context, String url, String bid, String dir, String pkey,
            BrandingCallback callback) {
        this.context = context;
        this.url = url;
        this.bid = bid;
        this.dir = dir;
        this.pkey = pkey;
        this.callback = callback;
    }

    /**
     * GETs url?bid=..&pk=.. into the target file.
     * 
     * @return the HTTP status, or -1 when the request failed
     */
    static int download(Context context, String url, String bid, String pkey, File target) {
        HttpURLConnection con = null;
        try {
            String request = Uri.parse(url).buildUpon().appendQueryParameter("bid", bid)
                    .appendQueryParameter("pk", pkey).build().toString();
            con = CommonURLConnection.openConnection(context, request);
            int status = con.getResponseCode();
            if (HttpURLConnection.HTTP_OK == status) {
                target.getParentFile().mkdirs();
                InputStream in = con.getInputStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[4096];
                    for (int count; -1 != (count = in.read(buffer));) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            return status;
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "download(" + url + ")", e);
            return -1;
        } finally {
            if (null != con) {
                con.disconnect();
            }
        }
    }

    /**
     * Maps an HTTP status that is not 200 to a result code, telling the callback of the error.
     */
    static int failure(BrandingCallback callback, String url, int status) {
        if (HttpURLConnection.HTTP_NOT_FOUND == status) {
            return RESULT_UNKNOWN_ID;
        }
        callback.onBrandingError("Branding request to " + url + " failed: " + status);
        return RESULT_FAILED;
    }

    int execute() {
        final File zip = new File(dir + ".zip");
        int status = download(context, url, bid, pkey, zip);
        if (HttpURLConnection.HTTP_OK != status) {
            return failure(callback, url, status);
        }
        try {
            FileUtils.deleteRecursive(new File(dir));
            new File(dir).mkdirs();
            ZipFile zipFile = new ZipFile(zip);
            try {
                FileUtils.unzip(zipFile, dir);
            } finally {
                zipFile.close();
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "Unpacking " + zip, e);
            callback.onBrandingError("Bad branding content: " + e.getMessage());
            return RESULT_FAILED;
        } finally {
            zip.delete();
        }
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "Content branding unpacked into " + dir);
        }
        callback.processContentDirectory(dir);
        return RESULT_OK;
    }
}
