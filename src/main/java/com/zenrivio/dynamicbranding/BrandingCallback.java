/*
 * Callback contract for branding events: branding id changes, parsed field maps, received JSON
 * blocks paired with a backup object, downloaded content directories and error messages.
 * DynamicBrandingManagerImpl implements it and passes each event on to a single downstream
 * implementation.
 */
package com.zenrivio.dynamicbranding;

import java.util.Map;

import org.json.JSONObject;

public interface BrandingCallback {

    void onBrandingIdChanged(String bid);

    void onContentFields(Map<String, String> fields);

    void onReceiveConfiguration(JSONObject json, JSONObject backup);

    void processContentDirectory(String dir);

    void onProvisionFields(Map<String, Object> fields);

    void onReceiveProvision(JSONObject json, JSONObject backup);

    void onBrandingError(String msg);

    void onGeneralFields(Map<String, String> fields);

    void onReceiveGeneralInfo(JSONObject info, JSONObject backup);

    void onExtraFields(Map<String, Object> fields);
}
