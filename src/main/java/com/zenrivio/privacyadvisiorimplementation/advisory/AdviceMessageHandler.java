/*
 * Routes pushed message strings. A JSON object whose "Type" is "Url" or "Coupon" has its "Data"
 * string passed to the component's showNotification or handleCoupon. Any message that fails JSON
 * reading is parsed by Gson as an Advice, saved to AdviceDatabase and counted in
 * PreferenceStorage. For an unread advice whose package passes
 * AdviceNotification.isRecentlyNotified, the star flag, the app id store and the badge are updated
 * while component.lock is held.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import com.google.gson.GsonBuilder;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.ui.AdviceNotification;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class AdviceMessageHandler implements MessageListener {
    final PrivacyAdvisoryComponent component;

    AdviceMessageHandler(PrivacyAdvisoryComponent component) {
        this.component = component;
    }

    public void onMessage(String message) {
        DebugLog.debug("PrivacyAdvisoryComponent", message);
        try {
            JSONObject messageObject = new JSONObject(message);
            String type = messageObject.getString("Type");
            // Any other Type value is ignored. A missing "Type" or "Data" key throws
            // JSONException, so such an object falls through to the advice parsing below.
            if ("Url".equals(type)) {
                String url = messageObject.getString("Data");
                this.component.showNotification(url);
            } else if ("Coupon".equals(type)) {
                String couponData = messageObject.getString("Data");
                this.component.handleCoupon(couponData);
            }
        } catch (JSONException e) {
            // Not a typed message; read it as an advice
            Advice advice = (Advice) new GsonBuilder().disableHtmlEscaping().create().fromJson(message, new AdviceTypeToken(this).getType());
            // Gson yields null for an empty message, and then nothing is saved or counted.
            if (advice != null) {
                int updateMode = advice.getUpdateMode();
                int isUpdate = 0;
                // Only update mode 1 treats the advice as an update of one already stored.
                if (updateMode == 1)
                    isUpdate = 1;

                if (isUpdate != 0) {
                    // For an update, the read state of the first stored advice with the same id is
                    // carried over, so saving the new copy does not make a read advice unread.
                    // With no stored match, the parsed read state stays.
                    ArrayList storedAdvices = AdviceDatabase.getInstance(PrivacyAdvisoryComponent.appContext).getAdvicesById(advice.getId());
                    if (storedAdvices.size() > 0)
                        advice.setIsRead(((Advice) storedAdvices.get(0)).getIsRead());

                    storedAdvices.clear();
                }

                ArrayList newAdvices = new ArrayList();
                newAdvices.add(advice);
                AdviceDatabase.getInstance(PrivacyAdvisoryComponent.appContext).saveAdvices(newAdvices);
                // The lock keeps the app id addition and the badge count taken from getAppIdCount
                // together against other code that holds component.lock.
                synchronized (this.component.lock) {
                    if ((advice.getIsRead() == 0) && (AdviceNotification.isRecentlyNotified(PrivacyAdvisoryComponent.appContext, advice.getPackageName()))) {
                        AppIdStore appIdStore = AppIdStore.getInstance(PrivacyAdvisoryComponent.appContext);
                        PreferenceStorage.getInstance(PrivacyAdvisoryComponent.appContext).setStarAdviceIdNotification(true);
                        appIdStore.addAppId(advice.getPackageName(), advice.getId());
                        Utility.updateBadge(PrivacyAdvisoryComponent.appContext, appIdStore.getAppIdCount());
                        AdviceNotification.removeIgnoredPackage(PrivacyAdvisoryComponent.appContext, advice.getPackageName());
                    }
                }

                DebugLog.debug(PrivacyAdvisoryComponent.tag, "privacyAdvisoryComponent receive notification");
                // Every advice that reaches this point, read or not, adds one to its received
                // count.
                PreferenceStorage.getInstance(PrivacyAdvisoryComponent.appContext).increaseReceiveNotification(Integer.valueOf(advice.getId()));
            }
        }
    }
}
