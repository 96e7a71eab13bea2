/*
 * Handles the async global preference fetch. A successful body becomes the manager's
 * globalPreference and is saved as JSON to the private file that loadGlobalPreference reads. A
 * failed call or a non-success status falls back to that saved file.
 */
package com.zenrivio.advisory.application;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrivio.advisory.advice.GlobalPreference;

import java.io.FileOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GlobalPreferenceCallback implements Callback<GlobalPreference> {
	final ApplicationManager manager;

	GlobalPreferenceCallback(ApplicationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(Call<GlobalPreference> call, Throwable t) {
		manager.loadGlobalPreference();
	}

	@Override
	public void onResponse(Call<GlobalPreference> call,
			Response<GlobalPreference> response) {
		if (response.isSuccessful()) {
			manager.globalPreference = response.body();
			try {
				Gson gson = new GsonBuilder().disableHtmlEscaping().create();
				String msgData = gson.toJson(manager.globalPreference);
				if (msgData != null) {
					FileOutputStream fos;
					// MODE_PRIVATE overwrites the file, so it holds only the latest preference.
					// Closing in finally runs even when the write fails.
					fos = ApplicationManager.appContext.openFileOutput(
							"global_preference",
							Context.MODE_PRIVATE);
					try {
						fos.write(msgData.getBytes());
					} finally {
						fos.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			response.code();
			response.errorBody();
			manager.loadGlobalPreference();
		}
	}
}
