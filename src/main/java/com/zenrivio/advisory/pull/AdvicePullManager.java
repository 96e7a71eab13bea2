/*
 * Pulls pending advice IDs and coupons from the advice service and keeps the pending IDs as a
 * comma-separated string in preferences. A pull sends the stored ticket, and its reply callback
 * merges the returned IDs into that string and then calls fetchAdvices, which requests each advice
 * by ID or drops the ID, depending on its database status. Every request picks its mode from the
 * calling thread: it is queued when called from the main looper, and otherwise run with execute
 * and fed to the same callback. The refresh layout, advice adapter, listener list and lock are
 * shared with this package's callbacks and tasks.
 */
package com.zenrivio.advisory.pull;

import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.AdviceAdapter;
import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.network.AdviceApiClient;
import com.zenrivio.advisory.network.AdviceService;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.mobile.web.config.ConfigParams;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvicePullManager {

    private static AdvicePullManager instance;
    static Context appContext;
    /**
     * Monitor that StoreAdviceTask holds while it updates the notification bookkeeping for a saved
     * advice.
     */
    Object lock = new Object();
    /**
     * Set by refresh when it is given a non-null layout, and kept afterwards; the callbacks post
     * their stop-refreshing tasks only while it is non-null.
     */
    SwipeRefreshLayout refreshLayout = null;

    private List<PullListener> listeners = new ArrayList<>();

    private Ticket ticket;

    /**
     * Returns the single manager and creates it on the first call; every call also overwrites the
     * static context that the callbacks and tasks read, so the latest caller's context is used.
     */
    public static AdvicePullManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdvicePullManager();
        }
        appContext = context;
        return instance;

    }

    /**
     * Set by refresh; the pull callback uses it to switch the adapter's display mode with the
     * count of pending IDs.
     */
    AdviceAdapter adviceListener;
    /**
     * Each callback is built once with this manager and reused for every request of its kind.
     */
    Callback<Advice> adviceCallback = new AdviceResponseCallback(this);
    Callback<ListOfAdvicesPullResponse> pullCallback = new AdvicePullResponseCallback(this);
    Callback<List<Coupon>> couponCallback = new CouponResponseCallback(this);

    /**
     * Removes one ID from the stored comma-separated list and writes the rest back, or an empty
     * string when none remain. For stored "4,7,9" and adviceId 7 the result is "4,9". An absent ID
     * rewrites the list unchanged, an empty stored list is left alone, and only the first of
     * duplicate IDs is removed.
     */
    void removeAdviceId(int adviceId) {
        String availableAdviceIds = PreferenceStorage.getInstance(appContext).getPullAdviceIds();
        if (!availableAdviceIds.isEmpty()) {
            ArrayList<Integer> previousIds = parseAdviceIds(availableAdviceIds);
            DebugLog.error("PullManager", "before removing" + previousIds);
            if (previousIds.contains(adviceId)) {
                // remove(int) takes a position, so the position is looked up first; passing
                // adviceId itself would remove whatever element sits at that index.
                previousIds.remove(previousIds.indexOf(adviceId));
            }
            DebugLog.error("PullManager", "after removing" + previousIds);

            // Stays null when the list has become empty, which selects the empty-string write
            // below.
            String ids = null;
            for (int i = 0; i < previousIds.size(); i++) {
                if (i == 0) {
                    ids = previousIds.get(i).toString();
                } else {
                    ids = ids + "," + previousIds.get(i).toString();
                }

            }
            if (ids != null) {
                PreferenceStorage.getInstance(appContext).setPullAdviceIds(ids);
            } else {
                PreferenceStorage.getInstance(appContext).setPullAdviceIds("");
            }
        }
    }

    /**
     * Splits on commas and parses each piece as an int, so "3,5,8" gives [3, 5, 8] and "12" gives
     * [12]. A piece that is not a plain integer makes Integer.parseInt throw NumberFormatException
     * to the caller.
     */
    public ArrayList<Integer> parseAdviceIds(String ids) {
        ArrayList<Integer> intIds = new ArrayList<>();
        if (ids.contains(",")) {
            String[] idList = ids.split(",");
            for (int i = 0; i < idList.length; i++) {
                intIds.add(Integer.parseInt(idList[i]));
            }
        } else {
            intIds.add(Integer.parseInt(ids));
        }
        return intIds;
    }

    /**
     * Reads the ticket from preferences, passes its JSON to fetchWebContent with the device/advice
     * parameters, and puts the result after a fixed prefix to form the authorization header. The
     * reply always goes to pullCallback, whether the call is queued or run directly.
     */
    public void pullAdvices() {
        ticket = new com.zenrivio.advisory.pull.Ticket();
        String ticketID = PreferenceStorage.getInstance(appContext).getString("ticket", "");
        ticket.setTicket(ticketID);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String ticketToJson = gson.toJson(ticket);

        ConfigParams params = AdviceApiClient.getInstance(appContext).getWebClient("device/advice");
        String adviceClient = AdviceApiClient.fetchWebContent(ticketToJson, appContext, params);
        String auth = "McAfee-Mobile-Authorization " + adviceClient;
        AdviceService service = AdviceApiClient.getInstance(appContext).getAdviceService();
        // Logs only whether a ticket exists, never its value.
        DebugLog.debug("PullManager", "Ticket:" + (TextUtils.isEmpty(ticketID) ? "empty" : "set"));
        // off the main thread the call runs synchronously, on it the call is queued
        if (Looper.myLooper() == Looper.getMainLooper())
            service.pullAdvices(ticket, auth).enqueue(pullCallback);
        else {
            // On a worker thread, execute blocks until the reply arrives, so the callback and any
            // fetchAdvices it triggers finish on this thread before pullAdvices returns.
            Call<ListOfAdvicesPullResponse> call = service.pullAdvices(ticket, auth);
            try {
                Response<ListOfAdvicesPullResponse> response = call.execute();
                pullCallback.onResponse(call, response);
            } catch (Exception e) {
                // Execution errors reach onFailure with the caught exception.
                pullCallback.onFailure(call, e);
            }
        }
    }

    /**
     * Records the adapter and, when it is non-null, the layout, then pulls only if a ticket is
     * stored; with no ticket it just stops the spinner on the layout set now or earlier.
     */
    public void refresh(SwipeRefreshLayout swipeRefresh, AdviceAdapter adviceAdapter) {
        String ticketID;
        adviceListener = adviceAdapter;
        ticketID = PreferenceStorage.getInstance(appContext).getString("ticket", "");
        // A null argument keeps any earlier layout, so a later call without one can still stop the
        // old spinner.
        if (swipeRefresh != null)
            refreshLayout = swipeRefresh;
        if (TextUtils.isEmpty(ticketID)) {
            if (refreshLayout != null) {
                refreshLayout.post(new StopManagerRefreshTask(this));
            }
        } else {
            pullAdvices();
        }
    }

    /**
     * Listeners are held in a plain list, so adding the same one twice makes it fire twice per
     * fetch.
     */
    public void addListener(PullListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PullListener listener) {
        listeners.remove(listener);
    }

    /**
     * For each ID, reads its status from the database and branches on it. Statuses 1 and 2 request
     * the advice through adviceCallback, status 3 drops the ID from the stored list, and any other
     * status does nothing. A header is built for each ID from that ID's JSON, even for statuses
     * that send no request.
     */
    public void fetchAdvices(ArrayList<Integer> adviceIds) {
        ConfigParams params = AdviceApiClient.getInstance(appContext).getWebClient("device/advice");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        for (Integer adviceID : adviceIds) {
            int adviceIdStatus = AdviceDatabase.getInstance(appContext).getAdviceStatus(adviceID);
            DebugLog.info("PullManager", "AdviceIDstatus" + adviceIdStatus);
            // Gson writes a bare Integer as its digits, so ID 42 becomes the string "42".
            String postdata = gson.toJson(adviceID);
            String json = AdviceApiClient.fetchWebContent(postdata, appContext, params);
            String auth = "McAfee-Mobile-Authorization " + json;
            AdviceService service = AdviceApiClient.getInstance(appContext).getAdviceService();
            switch (adviceIdStatus) {
                case 1:
                case 2:
                    // When the calls are queued from the main thread, the listeners below fire
                    // before these replies arrive; off the main thread, each reply is handled
                    // before the next ID.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        service.getAdvice(adviceID, auth).enqueue(adviceCallback);
                    } else {
                        Call<Advice> call = service.getAdvice(adviceID, auth);
                        try {
                            Response<Advice> response = call.execute();
                            adviceCallback.onResponse(call, response);
                        } catch (Exception e) {
                            // Execution errors reach onFailure with the caught exception.
                            adviceCallback.onFailure(call, e);
                        }
                    }
                    break;
                case 3:
                    removeAdviceId(adviceID);
                    break;
            }
        }
        // Runs once per call after the loop, even when the ID list is empty.
        for (PullListener listener : listeners) {
            listener.onAdvicesChanged();
        }
    }

    /**
     * Requests coupons only when a ticket is stored; with no ticket nothing is sent and no
     * callback runs. Unlike pullAdvices, it sends only the part of the stored value before the
     * first comma and uses the device/coupon parameters.
     */
    public void pullCoupons() {
        ticket = new com.zenrivio.advisory.pull.Ticket();
        String mod_token = "";
        String currentDeviceId = PreferenceStorage.getInstance(appContext).getString("ticket", "");

        if (!TextUtils.isEmpty(currentDeviceId)) {
            // A comma at index 2 or later cuts the value there, so "abcd,ef" sends "abcd"; a comma
            // at index 0 or 1, or no comma, keeps the whole string.
            int index = currentDeviceId.indexOf(',');
            if (index > 1)
                mod_token = currentDeviceId.substring(0, index);
            else
                mod_token = currentDeviceId;

            Gson g1 = new GsonBuilder().disableHtmlEscaping().create();
            ticket.setTicket(mod_token);
            String ticketToJson = g1.toJson(ticket);

            ConfigParams params = AdviceApiClient.getInstance(appContext).getWebClient("device/coupon");
            String json = AdviceApiClient.fetchWebContent(ticketToJson, appContext, params);
            String auth = "McAfee-Mobile-Authorization " + json;
            AdviceService service = AdviceApiClient.getInstance(appContext).getAdviceService();
            DebugLog.debug("PullManager", "Ticket: " + ticket);
            // Replies go to couponCallback; on a worker thread, an exception from execute is
            // passed to onFailure, as with the other requests.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                service.getCoupons(ticket, auth).enqueue(couponCallback);
            } else {
                Call<List<Coupon>> call = service.getCoupons(ticket, auth);
                try {
                    Response<List<Coupon>> response = call.execute();
                    couponCallback.onResponse(call, response);
                } catch (Exception e) {
                    couponCallback.onFailure(call, e);
                }
            }
        }
    }

}
