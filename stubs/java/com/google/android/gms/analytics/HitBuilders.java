// Stand-in for Google Play services' HitBuilders: builds event hits, reading utm_* campaign parameters from a URL.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> params = new HashMap<String, String>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCampaignParamsFromUrl(String url) {
            if (url == null) {
                return this;
            }
            // Accepts a full URL or just its query string.
            String query = url.substring(url.indexOf('?') + 1);
            Uri uri = Uri.parse("http://localhost/?" + query);
            put("&cn", uri.getQueryParameter("utm_campaign"));
            put("&cs", uri.getQueryParameter("utm_source"));
            put("&cm", uri.getQueryParameter("utm_medium"));
            put("&ck", uri.getQueryParameter("utm_term"));
            put("&cc", uri.getQueryParameter("utm_content"));
            return this;
        }

        private void put(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }
}
