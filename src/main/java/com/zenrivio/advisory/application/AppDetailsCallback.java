/*
 * Handles the reply to one batched app upload. On success it looks up the batch by the uid the
 * server returns, removes it from the manager's pendingRequests and saves it on a background
 * executor. On a failed call or a non-success status it sets the package-failed flag in the
 * advisory preferences.
 */
package com.zenrivio.advisory.application;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppDetailsCallback implements Callback<AppDetailsResponse> {
	final ApplicationManager manager;

	AppDetailsCallback(ApplicationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(Call<AppDetailsResponse> call, Throwable t) {
		DebugLog.error(TAG, "appDetailsResponsecallback Throwable:"
				+ t);
		ApplicationManager.advisoryPreferences.setPackageFailed(true);
	}

	@Override
	public void onResponse(Call<AppDetailsResponse> call,
			Response<AppDetailsResponse> response) {
		if (response.isSuccessful()) {

			AppDetailsResponse appDetailsResponse = response.body();
			DebugLog.debug(TAG,
					"appDetailsResponsecallback  AppDetailsResponse"
							+ appDetailsResponse);
			String uid = appDetailsResponse.getUid();
			// A uid that is not in pendingRequests saves nothing, including a repeated reply for a
			// batch that was already removed.
			if (manager.pendingRequests.size() > 0
					&& manager.pendingRequests.containsKey(uid)) {
				final List<Application> list = manager.pendingRequests
						.remove(uid);
				BackgroundExecutor.submitWithPriority(new SaveAppsTask(this, list), 1);
			}
		} else {
			try {
				// Reading errorBody() as a string can throw IOException, which is only printed;
				// the failure flag is set either way.
				DebugLog.error(TAG ,
						"appDetailsResponsecallback isSuccessful false:" + response.errorBody().string());
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			ApplicationManager.advisoryPreferences.setPackageFailed(true);
		}
	}

	private static final String TAG = "ApplicationManager";
}
