/*
 * Receives push messages as strings and routes them by their shape. A JSON object whose Type is
 * Coupon has its Data string passed to the manager. Any message that throws JSONException,
 * including JSON without a Type key, is parsed by Gson as an Advice instead. The advice is saved
 * to AdviceDatabase and may update the notification prefs and app badge under the manager's lock.
 * Its per-advice receive counter is then increased.
 */
package com.zenrivio.advisory.device;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.ui.AdviceNotification;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.MessageListener;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * handles push message from backend.
 */

class PushMessageHandler implements MessageListener {

    final DeviceRegistrationManager manager;

    PushMessageHandler(DeviceRegistrationManager deviceRegistrationManager) {
        this.manager = deviceRegistrationManager;
    }

    @Override
    public void onMessage(String message) {
        DebugLog.debug("DeviceRegistrationManager", message);
        try {
            JSONObject jRec = new JSONObject(message);
            String type = jRec.getString("Type");
            // Other Type values get no further handling. A Coupon message with no Data key throws
            // JSONException, so the whole message goes down the Advice path below.
            if ("Coupon".equals(type)) {
                manager.handleCouponResponse(jRec.getString("Data"));
            }
        }
        catch(JSONException e){
            // Messages that are not typed JSON envelopes are parsed as an Advice
            boolean isOverwrite = false;
            Gson g = new GsonBuilder().disableHtmlEscaping().create();
            Advice advice = g.fromJson(message, new AdviceTypeToken(this).getType());

            // Update mode 1 replaces a stored advice with the same id. The stored read flag is
            // copied onto the incoming advice, so the replacement keeps the read state the user
            // already had.
            if (advice.getUpdateMode() == 1) {
                isOverwrite = true;
            }

            if (isOverwrite) {
                ArrayList<Advice> advices = AdviceDatabase.getInstance(DeviceRegistrationManager.appContext).getAdvicesById(advice.getId());

                if (advices.size() > 0) {
                    advice.setIsRead(advices.get(0).getIsRead());
                }
                advices.clear();
            }
            ArrayList<Advice> adviceList = new ArrayList<>();
            adviceList.add(advice);
            AdviceDatabase.getInstance(DeviceRegistrationManager.appContext).saveAdvices(adviceList);
            synchronized (manager.lock) {
                // Under the manager's lock, an unread advice whose package was recently notified
                // does four things: it sets the star notification pref, records its package and id
                // in AppIdStore, sets the badge to the store's count, and clears the package from
                // the ignored list.
                if (advice.getIsRead() == 0 && AdviceNotification.isRecentlyNotified(DeviceRegistrationManager.appContext, advice.getPackageName())) {
                    PreferenceStorage.getInstance(DeviceRegistrationManager.appContext).setStarAdviceIdNotification(true);
                    AppIdStore appIdStore = AppIdStore.getInstance(DeviceRegistrationManager.appContext);
                    appIdStore.addAppId(advice.getPackageName(), advice.getId());
                    int badgeCount = appIdStore.getAppIdCount();
                    Utility.updateBadge(DeviceRegistrationManager.appContext, badgeCount);
                    AdviceNotification.removeIgnoredPackage(DeviceRegistrationManager.appContext, advice.getPackageName());
                }
            }
            DebugLog.debug(DeviceRegistrationManager.TAG, "device registration receive notification");
            PreferenceStorage.getInstance(DeviceRegistrationManager.appContext).increaseReceiveNotification(advice.getId());
        }
    }
}
