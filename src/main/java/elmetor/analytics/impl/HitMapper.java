/*
 * Converts a map of this library's parameter names into a Google Analytics hit map. The
 * constructor builds a fixed table from internal keys to GA keys, and transform only reads it.
 * Keys found in the table are renamed, and three of them also have their values rewritten: the
 * crash flag, the interactive flag and the hit type. A campaign URL is expanded into campaign
 * fields, and any other key is copied through unchanged. The input map is never modified.
 */
package elmetor.analytics.impl;

import com.google.android.gms.analytics.HitBuilders;

import elmetor.analytics.api.constants.GAKeys;
import elmetor.analytics.api.constants.Keys;
import elmetor.analytics.api.trackers.AnalyticsTracker.AnalyticsTrackerTypes;
import elmetor.analytics.api.trackers.AnalyticsTracker.GAAnalyticsTrackerTypes;
import elmetor.analytics.registry.Transformer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HitMapper implements Transformer{

    /**
     * Internal parameter name to GA hit key. It is filled once in the constructor and only read by
     * transform.
     */
    private Map<String, String> keyMap;

    public HitMapper(){
        this.initKeyMap();
    }
    private void initKeyMap() {

        this.keyMap = new HashMap();
        this.keyMap.put(Keys.TYPE.value, GAKeys.GA_HIT_TYPE.value);
        this.keyMap.put(Keys.UNIQUE_IDENTIFIER.value, GAKeys.GA_UNIQUE_IDENTIFIER.value);
        this.keyMap.put(Keys.SCREEN.value, GAKeys.GA_EVENT_SCREEN.value);
        this.keyMap.put(Keys.FEATURE.value, GAKeys.GA_EVENT_FEATURE.value);
        this.keyMap.put(Keys.TRIGGER.value, GAKeys.GA_TRIGGER.value);
        this.keyMap.put(Keys.USER_IDENTIFIER.value, GAKeys.GA_USER_IDENTIFIER.value);
        //Engagement
        this.keyMap.put(Keys.Engagement.INTERACTIVE.value, GAKeys.GA_NON_INTERACTIVE.value);
        this.keyMap.put(Keys.Engagement.DESIRED.value, GAKeys.GA_DESIRED.value);
        this.keyMap.put(Keys.Engagement.USER_INITIATED.value, GAKeys.GA_USER_INITIATED.value);
        //Event
        this.keyMap.put(Keys.Event.CATEGORY.value, GAKeys.GA_EVENT_CATEGORY.value);
        this.keyMap.put(Keys.Event.ACTION.value, GAKeys.GA_EVENT_ACTION.value);
        this.keyMap.put(Keys.Event.LABEL.value, GAKeys.GA_EVENT_LABEL.value);
        this.keyMap.put(Keys.Event.VALUE.value, GAKeys.GA_EVENT_VALUE.value);
        //Exception
        this.keyMap.put(Keys.Exception.DETAIL.value, GAKeys.GA_EXCEPTION_DETAIL.value);
        this.keyMap.put(Keys.Exception.CRASH.value, GAKeys.GA_EXCEPTION_CRASH.value);
        //Timing
        this.keyMap.put(Keys.Timing.TIMING_CATEGORY.value, GAKeys.GA_TIMING_CATEGORY.value);
        this.keyMap.put(Keys.Timing.TIMING_VARIABLE.value, GAKeys.GA_TIMING_VARIABLE.value);
        this.keyMap.put(Keys.Timing.TIMING_LABEL.value, GAKeys.GA_TIMING_LABEL.value);
        this.keyMap.put(Keys.Timing.TIMING_TIME.value, GAKeys.GA_TIMING_TIME.value);
        //Campaign
        this.keyMap.put(Keys.Campaign.CAMPAIGN_NAME.value, GAKeys.GA_CAMPAIGN_NAME.value);
        this.keyMap.put(Keys.Campaign.CAMPAIGN_SOURCE.value, GAKeys.GA_CAMPAIGN_SOURCE.value);
        this.keyMap.put(Keys.Campaign.CAMPAIGN_MEDIUM.value, GAKeys.GA_CAMPAIGN_MEDIUM.value);
        //Product
        this.keyMap.put(Keys.Product.PRODUCT_AFFILIATE.value, GAKeys.GA_PRODUCT_AFFILIATE.value);
        this.keyMap.put(Keys.Product.PRODUCT_PACKAGE.value, GAKeys.GA_PRODUCT_PACKAGE.value);
        this.keyMap.put(Keys.Product.PRODUCT_LICENSE.value, GAKeys.GA_PRODUCT_LICENSE.value);

        //Misc keys

        this.keyMap.put(Keys.CONFIG_APPLICATION_DEBUG.value, GAKeys.GA_CONFIG_APPLICATION_DEBUG.value);
    }


    @Override
    public Map<String, String> transform(Map<String, String> dataMap) {

        // A null input gives null, which EventTracker.sendHit then skips.
        if (dataMap == null) return null;

        // The result is a new map, so the caller's map is left as it is.
        Map<String, String> hitParams = new HashMap();

        Iterator<Map.Entry<String, String>> entryIterator = dataMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            String key = entry.getKey();

            if (this.keyMap.containsKey(key)) {

                String value = entry.getValue();
                // The crash key is sent as "1" whatever value it carried.
                if (key.equals(Keys.Exception.CRASH.value)) {
                    value = "1";
                } else if (key.equals(Keys.Engagement.INTERACTIVE.value)) {

                    // "Interactive" gives non-interactive "0" plus interactive "1". Any other
                    // value, such as "Non-Interactive" or null, gives "1" and "0".
                    if ("Interactive".equals(entry.getValue())) {
                        value = "0";
                        hitParams.put(GAKeys.GA_INTERACTIVE.value, "1");
                    } else {
                        value = "1";
                        hitParams.put(GAKeys.GA_INTERACTIVE.value, "0");
                    }
                } else {

                    // The hit type is translated to the GA spelling: "Screen" becomes "screenview"
                    // and "Transaction" becomes "transaction". "Campaign" is sent as an event hit.
                    // An unmatched type value is kept as it is.
                    if (key.equals(Keys.TYPE.value) && AnalyticsTrackerTypes.CAMPAIGN.value.equals(entry.getValue())) {
                        value = GAAnalyticsTrackerTypes.EVENT.value;
                    } else if (key.equals(Keys.TYPE.value) && AnalyticsTrackerTypes.SCREEN.value.equals(entry.getValue())) {
                        value = GAAnalyticsTrackerTypes.SCREEN.value;
                    } else if(key.equals(Keys.TYPE.value) && AnalyticsTrackerTypes.EVENT.value.equals(entry.getValue()))
                        value = GAAnalyticsTrackerTypes.EVENT.value;
                    else if(key.equals(Keys.TYPE.value) && AnalyticsTrackerTypes.EXCEPTION.value.equals(entry.getValue()))
                        value = GAAnalyticsTrackerTypes.EXCEPTION.value;
                    else if(key.equals(Keys.TYPE.value) && AnalyticsTrackerTypes.TIMING.value.equals(entry.getValue()))
                        value = GAAnalyticsTrackerTypes.TIMING.value;
                    else if(key.equals(Keys.TYPE.value) && AnalyticsTrackerTypes.TRANSACTION.value.equals(entry.getValue()))
                        value = GAAnalyticsTrackerTypes.TRANSACTION.value;
                }
                // The value goes out under the GA key from the table, not under the original key.
                hitParams.put(this.keyMap.get(key), value);
            } else {
                //Search for special types
                if (key.equals(Keys.Campaign.CAMPAIGN_URL.value)) {
                    Map<String, String> campaignMap = (new HitBuilders.EventBuilder())
                            .setCampaignParamsFromUrl(entry.getValue())
                            .build();
                    hitParams.putAll(campaignMap);
                }
                else
                    hitParams.put(key, entry.getValue());
            }
        }

        return hitParams;
    }
}
