/*
 * Opens HttpURLConnection objects, applies connect and read timeouts from the "global.network"
 * storage, and turns on redirect following. Only positive stored timeouts are used; other values
 * leave the platform defaults.
 */
package com.zenrivio.network;

import android.content.Context;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.storage.EditableStorage;
import com.zenrivio.storage.StorageManagerDelegate;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CommonURLConnection {
    public static HttpURLConnection openConnection(Context context, String url)
            throws IOException {
        // A malformed string makes the URL constructor throw MalformedURLException, which is an
        // IOException.
        return openConnection(context, new URL(url));
    }

    public static HttpURLConnection openConnection(Context context, URL url)
            throws IOException {
        // The cast requires an http or https URL; other schemes give a different connection type
        // and a ClassCastException.
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        initConnection(context, con);
        return con;
    }

    private final static void initConnection(final Context context,
            final HttpURLConnection con) {
        try {
            EditableStorage st = (EditableStorage) new StorageManagerDelegate(
                    context).getStorage("global.network");
            int value = st.getInt("conn_timeout", -1);
            if (value > 0)
                con.setConnectTimeout(value);
            value = st.getInt("so_timeout", -1);
            if (value > 0)
                con.setReadTimeout(value);
            // Set only when reading the settings did not throw.
            con.setInstanceFollowRedirects(true);
        } catch (Exception e) {
            DebugLog.warnWithThrowable("CommonURLConnection",
                    "initConnection()", e);
        }
    }
}
