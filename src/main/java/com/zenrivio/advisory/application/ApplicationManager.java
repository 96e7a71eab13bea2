/*
 * Keeps the process-wide state for uploading the stored application list and for the daily global
 * preference. getInstance creates one instance. Its constructor wires up the database, preferences
 * and API client, then loads or fetches the global preference. uploadApplications and
 * NetworkStateListener refill the static pendingApplications and call sendAppInfo. sendAppInfo
 * sends batches synchronously and records each batch in pendingRequests under a random uid, so
 * AppDetailsCallback can save that batch once the server echoes the uid. Without a network,
 * sending stops and NetworkStateListener is registered to retry.
 */
package com.zenrivio.advisory.application;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrivio.advisory.advice.GlobalPreference;
import com.zenrivio.advisory.device.RegistrationListener;
import com.zenrivio.advisory.marker.AdvisoryMarker;
import com.zenrivio.advisory.network.AdviceApiClient;
import com.zenrivio.advisory.packagechange.PackageChangeManager;
import com.zenrivio.advisory.topappmonitor.TopAppMonitorService;
import com.zenrivio.advisory.trigger.SmartTriggerService;
import com.zenrivio.advisory.utils.PrefsStore;
import com.zenrivio.advisory.utils.PrivacyPreferences;
import com.zenrivio.advisory.utils.SettingsPrompt;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.android.siteadvisor.service.SiteAdvisorClient;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.mobile.web.config.ConfigParams;
import com.zenrivio.network.NetworkChangedObserver;
import com.zenrivio.network.NetworkManagerDelegate;
import com.zenrivio.privacyadvisiorimplementation.advisory.GcmRegistrar;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplicationManager implements AdvisoryMarker, RegistrationListener {
	/**
	 * These static fields are read directly by the package's callback and listener classes. They
	 * are set in the constructor, so they are null until getInstance has run once.
	 */
	static AdviceApiClient apiManager;
	static AdviceDatabase appStore;
	static Context appContext;
	private static PrefsStore storage;
	private static PrivacyPreferences deviceUtils;
	static PreferenceStorage advisoryPreferences;
	private static boolean networkAvailable;
	/**
	 * Static list shared with NetworkStateListener. Both fillers clear it first, so it holds one
	 * copy of the stored app list.
	 */
	static ArrayList<Application> pendingApplications = new ArrayList<Application>();
	private static ApplicationManager instance;
	List<SyncData> syncDataList = Collections
			.synchronizedList(new ArrayList<SyncData>());
	GlobalPreference globalPreference = new GlobalPreference();
	Callback<GlobalPreference> globalPreferenceCallback = new GlobalPreferenceCallback(
			this);
	/**
	 * batchStart is the first start index. batchSize is used both as the first end index and as
	 * the step between batches.
	 */
	int batchStart;
	int batchSize = 10;
	private boolean syncing = false;
	private ArrayList<Application> currentBatch;

	/**
	 * Batches sent but not yet confirmed, keyed by request uid. AppDetailsCallback removes an
	 * entry when a successful reply carries its uid, so a batch whose call fails stays here.
	 */
	HashMap<String, List<Application>> pendingRequests = new HashMap<>();
	Callback<AppDetailsResponse> appDetailsCallback = new AppDetailsCallback(
			this);
	List<AdviceMarker> pendingInfos = Collections
			.synchronizedList(new ArrayList<AdviceMarker>());

	NetworkChangedObserver networkListener = new NetworkStateListener(this);
	NetworkManagerDelegate networkChecker;

	/**
	 * Order matters: syncPreferenceDaily reads appContext and apiManager, so both are set before
	 * it runs.
	 */
	private ApplicationManager(Context context) {
		DebugLog.debug(TAG, "ApplicationManager");
		appContext = context.getApplicationContext();
		appStore = AdviceDatabase.getInstance(context);
		advisoryPreferences = PreferenceStorage.getInstance(context);
		storage = new PrefsStore(context);
		apiManager = AdviceApiClient.getInstance(context);
		deviceUtils = new PrivacyPreferences(context);
		syncPreferenceDaily();
	}

	public static synchronized ApplicationManager getInstance(Context context) {
		if (instance == null) {
			instance = new ApplicationManager(context);
		}
		return instance;
	}

	private static final String TAG = "ApplicationManager";

	/**
	 * Builds a string of len digits. nextInt(9) gives 0 to 8, so adding '1' makes the first digit
	 * 1 to 9, and the rest are 0 to 9. A 12-digit uid therefore never starts with 0. len must be
	 * at least 1, or writing chars[0] throws.
	 */
	public static String randomDigits(int len) {
		Random r = new Random();
		char[] chars = new char[len];
		chars[0] = (char) (r.nextInt(9) + '1');
		for (int i = 1; i < len; i++) {
			chars[i] = (char) (r.nextInt(10) + '0');
		}
		return new String(chars);
	}

	/**
	 * Copies list[start, end). When end is past the list, the copy runs to the end: with 25 apps,
	 * start 20 and end 30 give the last 5. A start outside the list makes subList throw, which is
	 * logged, and null is returned.
	 */
	private ArrayList<Application> partitionList(ArrayList<Application> list,
			int start, int end) {

		try {
			List<Application> partition = null;

			if (start >= 0 && end <= list.size())
				partition = list.subList(start, end);
			else
				partition = list.subList(start, list.size());
			// The copy detaches the batch from appList, so a later clear() of pendingApplications
			// does not change batches held in pendingRequests.
			return new ArrayList<Application>(partition);

		} catch (Exception e) {
			DebugLog.error(TAG, "partitionList  Exception " + e);
		}
		return null;
	}

	/**
	 * Sends appList in windows of batchSize starting at start, one blocking request per window.
	 * Each reply is handed to appDetailsCallback on the calling thread. With 25 apps, start 0 and
	 * end 10, the batches are 0–9, 10–19 and 20–24; start then becomes 30, which ends the loop.
	 */
	final void sendAppInfo(Context ctx, ArrayList<Application> appList,
			int start, int end) {
		SettingsPrompt store = new SettingsPrompt(ctx);
		// networkAvailable is read once here. When it is false, the loop returns on its first pass
		// before any batch is sent, after registering networkListener to retry on the next network
		// change.
		networkAvailable = store.isSettingsAvailable();
		if (appList != null && appList.size() > 0) {
			syncing = true;
			do {
				if (!networkAvailable) {
					networkChecker = new NetworkManagerDelegate(ctx);
					networkChecker.registerObserver(networkListener);
					return;
				}
				try {
					currentBatch = partitionList(appList, start, end);
					if (currentBatch != null && currentBatch.size() > 0) {
						AppDetails details = new AppDetails();
						details.setApplications(currentBatch);
						details.setTicket(advisoryPreferences.getTicket());
						// The uid goes into both the request body and pendingRequests before the
						// call, so the reply can be matched back to this batch.
						String uid = randomDigits(12);
						details.setUid(uid);
						pendingRequests.put(uid, currentBatch);

						ConfigParams cp = apiManager
								.getWebClient("device/applications");
						// The JSON of details, with HTML characters left unescaped, is passed to
						// fetchWebContent. Its result becomes the authorization value sent with
						// the request.
						String packageData = AdviceApiClient.fetchWebContent(
								new GsonBuilder().disableHtmlEscaping()
										.create().toJson(details), appContext,
								cp);
						String appData = "McAfee-Mobile-Authorization "
								+ packageData;
						Call<AppDetailsResponse> call = apiManager
								.getAdviceService().requestAppDetails(details,
										appData);
						try {
							Response<AppDetailsResponse> response = call
									.execute();
							// The reply is handled directly rather than through enqueue, so this
							// batch's save task is submitted before the next batch is sent.
							appDetailsCallback.onResponse(call, response);
						} catch (Exception e) {
							// Any exception from execute is reported as a failure with a null
							// Throwable. The batch stays in pendingRequests and the loop still
							// moves on.
							appDetailsCallback.onFailure(call, null);
						}
						// Moves to the next window; end may pass the list size, which
						// partitionList trims.
						start = end;
						end = end + batchSize;
					} else {
						DebugLog.error(TAG, "sendAppInfo  mpplicationlist is null "
								+ currentBatch);
					}
				} catch (Exception e) {
					DebugLog.error(TAG, "sendAppInfo  Exception " + e);
					// Advancing after an exception keeps one failing batch from being retried in a
					// loop.
					start = end;
					end = end + batchSize;
				}

			} while (start < appList.size());
		}
	}

	/**
	 * Reads the whole private file global_preference, which GlobalPreferenceCallback writes, and
	 * parses it with Gson. Any error, such as the file not existing before the first fetch, is
	 * printed and leaves globalPreference unchanged.
	 */
	final void loadGlobalPreference() {
		try {
			FileInputStream fis = appContext
					.openFileInput("global_preference");
			byte[] data = new byte[fis.available()];
			fis.read(data);
			fis.close();
			String jsonData = new String(data);
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			Type type = new GlobalPreferenceType(this).getType();
			globalPreference = gson.fromJson(jsonData, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the monitoring services, the package receiver and the push-message handler, enables
	 * the feature and starts its service when not already done, then initializes SiteAdvisorClient.
	 */
	@Override
	public void onRegistrationChanged() {
		DebugLog.debug(TAG, "onDeviceRegistered ");
		appContext.startService(new Intent(appContext,
				TopAppMonitorService.class));
		PackageChangeManager.getInstance(appContext).registerReceiver();

		// The service is started as well as bound. ServiceConnectionListener does nothing on
		// either connection event.
		Intent serviceIntent = new Intent(appContext, SmartTriggerService.class);
		appContext.startService(serviceIntent);
		appContext.bindService(serviceIntent, new ServiceConnectionListener(
				this), Context.BIND_AUTO_CREATE);

		/* Check if Feature is ready for business */
		if (!ConfigManager2.getInstance().featureConfig.isFeatureEnabled()) {
			/* Enable Feature */
			ConfigManager2.getInstance().featureConfig.readyFeature(true);
		}

		if (!ConfigManager2.getInstance().featureConfig.isServiceStarted()) {
			ConfigManager2.getInstance().featureConfig.startService();
		}
		
		SiteAdvisorClient.initialize(appContext);
		GcmRegistrar.getInstance(appContext).addListener(PrivacyAdvisoryComponent.messageHandler);

	}

	/**
	 * Does nothing without a ticket. pendingApplications is refilled with the stored apps not yet
	 * uploaded, then the upload starts from batchStart.
	 */
	public void uploadApplications() {
		if (!TextUtils.isEmpty(advisoryPreferences.getTicket())) {
			List<Application> applications = appStore.getAppList();
			// Clearing before refilling keeps the list from holding the apps twice when this runs
			// again.
			pendingApplications.clear();
			if (applications != null) {
				if (applications.size() > 0)
					pendingApplications.addAll(applications);
			}
			// batchSize is passed as the end index, so the first batch runs from batchStart up to
			// index batchSize.
			sendAppInfo(appContext, pendingApplications, batchStart, batchSize);
		}
	}

	/**
	 * Fetches the global preference at most once per calendar day; days are compared as
	 * locale-formatted date strings. On the same day it reloads the saved file instead. The date
	 * is stored before the request, so a failed fetch is not retried that day, and
	 * GlobalPreferenceCallback falls back to the saved file.
	 */
	public void syncPreferenceDaily() {
		String today = DateFormat.getDateInstance().format(new Date());
		String lastUpdateDate = PreferenceStorage.getInstance(appContext)
				.getUpdateConfigurationDate();
		if (today.equals(lastUpdateDate))
		{
			loadGlobalPreference();
		}
		else 
		{
				PreferenceStorage.getInstance(appContext)
				.setUpdateConfigurationDate(today);

			ConfigParams cp = AdviceApiClient.getInstance(appContext)
					.getWebClient("device/preference");
			// The authorization value is built by fetchWebContent over an empty string.
			String content = AdviceApiClient.fetchWebContent("", appContext, cp);
			String data = "McAfee-Mobile-Authorization " + content;
			Call<GlobalPreference> call = apiManager.getAdviceService()
					.fetchGlobalPreference(data);

			// enqueue returns at once; globalPreference keeps its current value until the callback
			// replaces it.
			call.enqueue(globalPreferenceCallback);
		}
	}

	/**
	 * Returns the instance created at field initialization until a load or fetch replaces it.
	 */
	public GlobalPreference getGlobalPreference() {
		return globalPreference;
	}
}
