/*
 * Builds and sends device registration and device update requests to the advice API, and stores
 * coupons parsed from JSON. One lazily created instance is shared, and every getInstance call
 * replaces the static context that all methods use. Registration reads the stored AndroidDevice
 * and User, sets the stored random hardware id, signs the JSON body into an authorization header,
 * and runs the call on the calling thread, passing the outcome to registerCallback. Updates are
 * sent asynchronously, and only when a ticket is stored. The observer, timer and callback objects
 * are built per instance, and each holds a reference back to the manager.
 */
package com.zenrivio.advisory.device;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.Refreshable;
import com.zenrivio.advisory.network.AdviceApiClient;
import com.zenrivio.advisory.packagechange.PackageChangeCallback;
import com.zenrivio.advisory.utils.CounterTimer;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.mobile.web.config.ConfigParams;
import com.zenrivio.network.NetworkChangedObserver;
import com.zenrivio.network.NetworkManagerDelegate;
import com.zenrivio.privacyadvisiorimplementation.advisory.GcmRegistrar;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceRegistrationManager {
    /**
     * Overwritten by every getInstance call, so all methods use the context from the most recent
     * caller.
     */
    static Context appContext;
    private static DeviceRegistrationManager instance;
    final static String TAG = DeviceRegistrationManager.class.getSimpleName();
    static boolean networkAvailable;
    ProgressDialog progressDialog;
    NetworkManagerDelegate  networkMonitor;
    CounterTimer registerRetryTimer;
    /**
     * Wrapped so that single adds and lookups are synchronized when listeners are added from
     * different threads.
     */
    List<RegistrationListener> listeners = Collections.synchronizedList(new ArrayList<RegistrationListener>());
    NetworkChangedObserver unregisterObserver = new ManagerUnregisterObserver(this);
    NetworkChangedObserver networkObserver = new UnregisterNetworkObserver(this);
    Callback<DeviceRegistrationUpdateResponse> updateCallback = new DeviceRegistrationUpdateCallback(this);
    Refreshable countDownTickListener = new CountDownTickListener(this);
    Refreshable ticketCheckTickListener = new TicketCheckTickListener(this);
    NetworkChangedObserver networkChangeListener = new DeviceUpdateNetworkObserver(this);
    PackageChangeCallback registerFinishListener = new RegisterFinishListener(this);
    PackageChangeCallback updateFinishListener = new UpdateFinishListener(this);
    Object lock = new Object();
    Callback<RegisterResponse> registerCallback = new RegisterResponseCallback(this);

    NetworkChangedObserver registerObserver = new ManagerNetworkObserver(this);

    /**
     * Creates the instance on the first call only. Every call, later ones included, replaces
     * appContext with the given context.
     */
    public static DeviceRegistrationManager getInstance( Context context) {
        if (instance == null) {
            instance = new DeviceRegistrationManager();
        }
        appContext = context;
        return instance;
    }

    /**
     * Parses with Gson into the type given by CouponTypeToken and saves only a non-null result.
     * Gson returns null for null or empty input, so nothing is saved in that case.
     */
    void handleCouponResponse(String couponResponse) {
        Coupon coupon = new GsonBuilder().disableHtmlEscaping().create().fromJson(couponResponse, new CouponTypeToken(this).getType());
        if (coupon != null) {
            AdviceDatabase.getInstance(appContext).saveCoupon(coupon);
        }
    }

    /**
     * Copies the ticket, push token, versions and software id from preferences into a Device,
     * signs it, and enqueues the update call. The result is delivered to updateCallback.
     */
    private void updateDeviceRegistration() {

        DebugLog.debug("TAG", "DeviceRegistrationManager updateDeviceRegisTration ");
        UpdateDeviceInfo updateDeviceInfo = new UpdateDeviceInfo();
        Device device = new Device();
        device.setTicket(PreferenceStorage.getInstance(appContext).getTicket());
        // The push token is read under the key "gcmToken" and defaults to an empty string.
        device.setPushToken(PreferenceStorage.getInstance(appContext).getString("gcmToken", ""));
        device.setAppVersion(PreferenceStorage.getInstance(appContext).getAppVersionName());
        device.setOsVersion(PreferenceStorage.getInstance(appContext).getSdkReleaseVersion());
        device.setSoftwareId(PreferenceStorage.getInstance(appContext).getSoftwareId());
        updateDeviceInfo.setDevice(device);
        AdviceApiClient client = AdviceApiClient.getInstance(appContext);
        ConfigParams config = client.getWebClient("device/update");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // The header value is a fixed scheme name followed by what fetchWebContent returns for the
        // JSON of the same Device sent as the body. The device must not change between this line
        // and the call, or the signed text will no longer match the body.
        String auth = "McAfee-Mobile-Authorization "+AdviceApiClient.fetchWebContent(gson.toJson(device), appContext, config);
        Call<DeviceRegistrationUpdateResponse> call = client.getAdviceService().updateDevice(device, auth);
        call.enqueue(updateCallback);
    }

    final void registerPrivacyListener() {
        GcmRegistrar.getInstance(appContext).addListener(
                PrivacyAdvisoryComponent.messageHandler);
    }

    /**
     * The registration request blocks the calling thread through Call.execute. Android forbids
     * network calls on the main thread, so callers must run this on a worker thread, as the
     * startup task and the network observers do.
     */
    final void callRegisterService() {
        DebugLog. debug("TAG",
                "DeviceRegistrationManager callRegisterService ");
        DeviceInfo requestBody = new DeviceInfo();
        AndroidDevice bodyDevice = PreferenceStorage.getInstance(appContext).getAndroidDevice();
        // Each call overwrites the hardware id of the loaded device with the stored random id
        // before the body is built.
        bodyDevice.setHardwareId(PreferenceStorage.getInstance(appContext).getRandomDeviceId());
        String pushToken = bodyDevice.getCloudPushToken();
        if(TextUtils.isEmpty(pushToken)){
            DebugLog. debug("TAG",
                    "DeviceRegistrationManager callRegisterService  pushToken not found");
            // A missing or empty push token only sets the registration update flag. Registration
            // still goes ahead without the token.
            PreferenceStorage.getInstance(appContext).setDeviceRegistrationUpdate(true);
        }else {
            DebugLog. debug("TAG",
                    "DeviceRegistrationManager callRegisterService pushToken found");

        }
        User user = PreferenceStorage.getInstance(appContext).getUser();
        requestBody.setDevice(bodyDevice);
        requestBody.setUser(user);
        AdviceApiClient client = AdviceApiClient.getInstance(appContext);
        /**
         * adding authentication
         */
        ConfigParams config = client.getWebClient("device/register");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // The authorization is computed over the JSON of the whole DeviceInfo, device and user
        // together, which is the same object passed as the body below.
        String auth = "McAfee-Mobile-Authorization "+AdviceApiClient.fetchWebContent(gson.toJson(requestBody), appContext, config);
        Call<RegisterResponse> deviceRegisterResponse = AdviceApiClient
                .getInstance(appContext).getAdviceService()
                .registerDevice(requestBody, auth);
        try {
            // Retrofit's execute waits for the HTTP response and returns it. The result is then
            // handed to the same callback an asynchronous enqueue would use.
            Response<RegisterResponse> response = deviceRegisterResponse.execute();
            registerCallback.onResponse(deviceRegisterResponse, response);
        } catch (Exception e) {
            // The try block covers both execute and onResponse, so any exception from either ends
            // in onFailure with a null throwable.
            registerCallback.onFailure(deviceRegisterResponse, null);
        }
        // Resets the badge to 0 after every attempt, whatever the outcome.
        Utility.updateBadge(appContext, 0);

    }

    /**
     * Clears the reference after dismissing, so a second call finds nothing to dismiss.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * contains compares with equals, so a listener equal to one already present is not added
     * again.
     */
    public void addListener(RegistrationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Runs registration on the calling thread through callRegisterService.
     */
    public void registerDevice(Context context) {
        callRegisterService();
    }

    /**
     * A null or empty stored ticket means the device was never registered, and the update is
     * skipped without any callback.
     */
    public void updateDeviceIfRegistered(Context context) {
        if (!TextUtils.isEmpty(PreferenceStorage.getInstance(appContext).getTicket())) {
            DebugLog.debug("TAG", "DeviceRegistrationManager updateDeviceRegisTration ticket found");
            updateDeviceRegistration();
        }
    }
}
