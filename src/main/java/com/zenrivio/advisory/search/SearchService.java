/*
 * Sends paged search requests and turns the JSON reply into SearchResult objects. search builds a
 * GET URL from the encoded term, the start index and a fixed count of 10. It cancels the call held
 * in the static activeCall, stores the new call there and enqueues it with the caller's okhttp
 * callback. parseResults is independent of the request and only reads the text it is given.
 */
package com.zenrivio.advisory.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenrivio.advisory.network.HttpClient2;

public class SearchService {
    private static Call activeCall;

    public static List<SearchResult> parseResults(String str) {
        List<SearchResult> arrayList = new ArrayList<>();
        try {
            // The root must hold an "items" array. Each item needs every key read below, and
            // getInt needs a numeric value. If the root or any item fails, the JSONException is
            // caught and the list keeps only the results added so far. For example, if the third
            // item lacks "mcsecure", the first two are returned and the rest are skipped.
            JSONArray jsonArray = new JSONObject(str).getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                SearchResult searchResult = new SearchResult();
                searchResult.setDisplayLink(jsonArray.getJSONObject(i).getString("displayLink"));
                searchResult.setFormattedUrl(jsonArray.getJSONObject(i).getString("htmlFormattedUrl"));
                searchResult.setTitle(jsonArray.getJSONObject(i).getString("htmlTitle"));
                searchResult.setLink(jsonArray.getJSONObject(i).getString("link"));
                searchResult.setSnippet(jsonArray.getJSONObject(i).getString("htmlSnippet"));
                searchResult.setMcsecure(jsonArray.getJSONObject(i).getInt("mcsecure"));
                searchResult.setReputation(jsonArray.getJSONObject(i).getInt("reputation"));
                searchResult.setAd(jsonArray.getJSONObject(i).getInt("ad"));
                arrayList.add(searchResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static void search(String str, int i, Callback callback) {
        // For example, search("a b", 20, cb) gives the query
        // searchterm=a+b&startindex=20&count=10. URLEncoder turns the space into a plus sign.
        Request buildGetRequest = HttpClient2.buildGetRequest("https://results.example/sq?searchterm=" + encodeQueryValue(str) + "&startindex=" + i + "&count=" + 10);
        // Cancel the previous search before starting a new one
        HttpClient2.cancelCall(activeCall);
        // activeCall is static, so a search from any caller cancels the previous search from any
        // other caller.
        activeCall = HttpClient2.newCall(buildGetRequest);
        HttpClient2.enqueueCall(activeCall, callback);
    }

    private static String encodeQueryValue(String value) {
        try {
            // A null term is sent as an empty value. Every Java platform must support UTF-8, so
            // the IllegalStateException branch is not expected to run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
