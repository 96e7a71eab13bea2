/*
 * Background intent handler for an install referrer string carried in the "referrer" extra. It
 * waits for the Framework to initialize, parses the string into key/value pairs, and stores the
 * campaign fields in the "branding.referrer" group. Any "utm_content" value is written into the
 * same group as JSON. Any exception is logged and the intent is dropped.
 */
package com.zenrivio.dynamicbranding;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;
import com.zenrivio.storage.EditableStorage;
import com.zenrivio.storage.SettingBatchWriter;
import com.zenrivio.storage.StorageEditor;
import com.zenrivio.storage.StorageManagerDelegate;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GPReferrerHandler extends IntentService {

    public GPReferrerHandler() {
        super("GPReferrerHandler");
    }

    /**
     * Returns an empty map for null or empty input. When there is no '=', the whole string is
     * URL-decoded first. Example: "utm_source%3Dx%26utm_medium%3Dy" becomes
     * "utm_source=x&utm_medium=y", then {utm_source=x, utm_medium=y}.
     */
    private static final Map<String, String> parseReferrer(String referrer) throws Exception {
        if (TextUtils.isEmpty(referrer)) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap<String, String>();
        if (referrer.indexOf('=') < 0) {
            referrer = URLDecoder.decode(referrer, "UTF-8");
        }
        String[] params = referrer.split("&");
        for (String pair : params) {
            String[] kv = pair.split("=");
            // Pairs that do not split into exactly two parts, such as "flag" or "a=b=c", are
            // dropped. Only values are URL-decoded.
            if (2 == kv.length) {
                map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return map;
    }

    protected void storeReferrer(Map<String, String> referrer) throws Exception {
        StorageManagerDelegate mgr = new StorageManagerDelegate(this);
        EditableStorage storage = (EditableStorage) mgr.getStorage("branding.referrer");
        StorageEditor editor = storage.edit();
        // Clearing first makes sure no field from an earlier referrer survives. Missing fields are
        // stored as "".
        editor.clear();

        String value = referrer.get("utm_campaign");
        editor.putString("campaign_name", null == value ? "" : value);
        value = referrer.get("utm_source");
        editor.putString("utm_source", null == value ? "" : value);
        value = referrer.get("utm_medium");
        editor.putString("utm_medium", null == value ? "" : value);
        value = referrer.get("utm_term");
        editor.putString("utm_term", null == value ? "" : value);

        editor.commit();

        // utm_content is written after the other fields are committed. If it is not valid JSON,
        // the JSONObject constructor throws, but the fields above stay stored.
        value = referrer.get("utm_content");
        if (!TextUtils.isEmpty(value)) {
            SettingBatchWriter writer = new SettingBatchWriter(this);
            writer.writeJson(new JSONObject(value), "branding.referrer", null);
            writer.commitAll();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Blocks until the framework is initialized, so the storage lookups below can succeed.
        Framework.getInstance(this).waitUntilInitialized();
        try {
            // handle the referrer
            Map<String, String> referrer = parseReferrer(intent.getStringExtra("referrer"));
            if (!referrer.isEmpty()) {
                storeReferrer(referrer);
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable("GPReferrerHandler", "onHandleIntent()", e);
        }
    }
}
