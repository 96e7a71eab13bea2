/*
 * Requests permission scores for an app package over HTTP, parses the JSON reply into
 * PermissionScore lists sorted by ascending score, and reduces them to a 0/1 risk flag.
 * parseScores writes the reply's famousState into a static field, and evaluateRisk reads that
 * field right after parsing, so the two must run in that order. lastResponse holds the latest raw
 * reply. The icon and description helpers resolve a permission group through PackageManager on API
 * 23 and up, and through bundled resources for nine named groups on older versions.
 */
package com.zenrivio.advisory.intelligentpermission;

import android.content.Context;
import android.content.pm.PermissionGroupInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.network.AdviceApiClient;
import com.zenrivio.advisory.network.HttpClient2;
import com.zenrivio.mobile.web.config.ConfigParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permission score manager.
 */

public class PermissionScoreManager {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Raw body of the latest score reply, set by ScoreCallback through setLastResponse; it is null
     * until the first reply arrives.
     */
    private static String lastResponse;

    /**
     * famousState from the most recently parsed reply. If the text is not valid JSON, or the key
     * is missing, the field keeps the value from the previous parse.
     */
    private static boolean famousState;

    /**
     * Returns 0 when a known app has a permission scored below 0.3, otherwise 1.
     */
    public static int evaluateRisk(String resp)
    {
        // Example: with famousState false and scores 0.8 and 0.2, sorting gives 0.2 then 0.8, and
        // the first entry returns 0. If famousState is true, or the list is empty or unparsable,
        // the result is 1.
        List<PermissionScore> scores = parseScores(resp);
        if(famousState || scores.size() == 0)
            return 1;
        for(PermissionScore score : scores){
            if(score.getScore() < 0.3)
                return 0;
        }
        return 1;
    }

    public static Drawable getPermissionGroupIcon(Context context, String group){
        Drawable icon = null;
        // On API 23 and up, the group is looked up by its full android.permission-group name and
        // its icon is loaded from the owning package's resources. Any exception in that lookup
        // leaves the icon null.
        if(Build.VERSION.SDK_INT >= 23){
            try{
                String groupName = "android.permission-group." + group;
                PermissionGroupInfo pgroup = context.getPackageManager().getPermissionGroupInfo(groupName, 0);
                icon = context.getPackageManager().getResourcesForApplication(pgroup.packageName).getDrawable(pgroup.icon);
            }catch(Exception e){

            }
        }
        else{
            // Below API 23, the name is upper-cased and matched against nine group names; any
            // other name returns null.
            String groupUpper = group.toUpperCase();
            if(groupUpper.equals("CALENDAR")){
                icon = context.getResources().getDrawable(R.drawable.perm_group_calendar);
            }
            else if(groupUpper.equals("CAMERA")){
                icon = context.getResources().getDrawable(R.drawable.perm_group_camera);
            }
            else if(groupUpper.equals("CONTACTS")){
                icon = context.getResources().getDrawable(R.drawable.perm_group_contacts);
            }
            else if(groupUpper.equals("MICROPHONE")){
                icon = context.getResources().getDrawable(R.drawable.perm_group_microphone);
            }
            else if(groupUpper.equals("PHONE")){
                icon = context.getResources().getDrawable(R.drawable.perm_group_phone_calls);
            }
            else if(groupUpper.equals("SENSORS")){
                icon = context.getResources().getDrawable(R.drawable.perm_group_sensors);
            }
            else if(groupUpper.equals("SMS")){
                icon = context.getResources().getDrawable(R.drawable.perm_group_sms);
            }
            else if(groupUpper.equals("STORAGE")){
                icon = context.getResources().getDrawable(R.drawable.perm_group_storage);
            }
            else if(groupUpper.equals("LOCATION")){
                icon = context.getResources().getDrawable(R.drawable.perm_group_location);
            }

        }

        return icon;
    }

    public static String getLastResponse() {
        return lastResponse;
    }

    /**
     * Builds a JSON body holding the package name plus an empty version and an empty permission
     * list. It gets a token from fetchWebContent for that same body string, then hands an async
     * POST to HttpClient2 with the given callback. A null package name sends nothing, and the
     * callback is never called.
     */
    public static void requestPermissionScores(Context context,String packageName,Callback callback){
        if(packageName != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("appPackageName", packageName);
                obj.put("appVersion", "");
                obj.put("permissionList", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AdviceApiClient client = com.zenrivio.advisory.network.AdviceApiClient.getInstance(context);
            com.zenrivio.mobile.web.config.ConfigParams configParams = client.getWebClient("device/getpermissionscores");
            // fetchWebContent receives the same body string that is posted below, and its result
            // becomes the value of the Authorization header.
            String token = com.zenrivio.advisory.network.AdviceApiClient.fetchWebContent(obj.toString(), context, configParams);

            String authorizationHeader="Vendor-Mobile-Authorization "+token;

            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, obj.toString());

            Headers.Builder headersBuilder = new Headers.Builder();
            headersBuilder.add("User-Agent", "Fiddler");
            headersBuilder.add("Authorization", authorizationHeader);

            Headers headers = headersBuilder.build();
            Request request = HttpClient2.buildPostRequest("https://advisory.vendor.example/Device/getPermissionScores", body, headers);
            Call call = HttpClient2.newCall(request);
            HttpClient2.enqueueCall(call, callback);
        }
    }

    public static String getPermissionGroupDescription(Context context,String group){
        String desc = null;
        // Works like getPermissionGroupIcon, except that on API 23 and up the description resource
        // is read through this app's own Resources, not the owning package's. A lookup failure
        // leaves the result null.
        if(Build.VERSION.SDK_INT >= 23){
            try{
                String groupName = "android.permission-group." + group;
                PermissionGroupInfo pgroup = context.getPackageManager().getPermissionGroupInfo(groupName, 0);
                desc = context.getResources().getString(pgroup.descriptionRes);
            }catch(Exception e){

            }
        }
        else{
            String groupUpper = group.toUpperCase();
            if(groupUpper.equals("CALENDAR")){
                desc = context.getResources().getString(R.string.permgroupdesc_calendar);
            }
            else if(groupUpper.equals("CAMERA")){
                desc = context.getResources().getString(R.string.permgroupdesc_camera);
            }
            else if(groupUpper.equals("CONTACTS")){
                desc = context.getResources().getString(R.string.permgroupdesc_contacts);
            }
            else if(groupUpper.equals("MICROPHONE")){
                desc = context.getResources().getString(R.string.permgroupdesc_microphone);
            }
            else if(groupUpper.equals("PHONE")){
                desc = context.getResources().getString(R.string.permgroupdesc_phone);
            }
            else if(groupUpper.equals("SENSORS")){
                desc = context.getResources().getString(R.string.permgroupdesc_sensors);
            }
            else if(groupUpper.equals("SMS")){
                desc = context.getResources().getString(R.string.permgroupdesc_sms);
            }
            else if(groupUpper.equals("STORAGE")){
                desc = context.getResources().getString(R.string.permgroupdesc_storage);
            }
            else if(groupUpper.equals("LOCATION")){
                desc = context.getResources().getString(R.string.permgroupdesc_location);
            }

        }
        return desc;
    }

    public static void setLastResponse(String response) {
        lastResponse = response;
    }

    /**
     * Reads famousState and then the permissionScores array of objects with groupPermissionName
     * and score. A JSONException stops parsing but keeps the entries already added, so a bad item
     * midway yields a partial list, which is then sorted ascending by score.
     */
    public static List<PermissionScore> parseScores(String response){
        List<PermissionScore> scores = new ArrayList<>();
        try {
            JSONObject parentObject = new JSONObject(response);
            famousState = parentObject.getBoolean("famousState");
            JSONArray array = parentObject.getJSONArray("permissionScores");
            int len = array.length();
            JSONObject obj;
            for(int i = 0;i < len;i++){
                obj = array.getJSONObject(i);
                String groupPermissionName = obj.getString("groupPermissionName");
                double permissionScore = obj.getDouble("score");
                scores.add(new PermissionScore(groupPermissionName, permissionScore));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Collections.sort(scores, new PermissionScoreComparator());

        return scores;
    }
}
