package com.zenrivio.advisory.packagechange;

import com.zenrivio.advisory.application.AppDetailsResponse;
import com.zenrivio.advisory.application.Application;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the upload of newly installed apps. On success the apps are stored as uploaded;
 * otherwise they stay pending and the package-failed flag is set.
 */
class ResponseCallback implements Callback<AppDetailsResponse> {

    final PackageChangeManager manager;
    final List<Application> applications;

    ResponseCallback(PackageChangeManager manager, List<Application> applications) {
        this.manager = manager;
        this.applications = applications;
    }

    @Override
    public void onFailure(Call<AppDetailsResponse> call, Throwable throwable) {
        DebugLog.error("PackageChangeManager", "addAppDetailsResponsecallback failure Throwable " + throwable);
        PreferenceStorage.getInstance(PackageChangeManager.appContext).setPackageFailed(true);
    }

    @Override
    public void onResponse(Call<AppDetailsResponse> call, Response<AppDetailsResponse> response) {
        AppDetailsResponse detailsResponse = response.body();
        if (response.isSuccessful() && detailsResponse != null && detailsResponse.isSuccess()) {
            BackgroundExecutor.submitWithPriority(new SyncPackageListTask(this, applications), 1);
        } else {
            DebugLog.error("PackageChangeManager", "addAppDetailsResponsecallback isSuccessful false");
            PreferenceStorage.getInstance(PackageChangeManager.appContext).setPackageFailed(true);
        }
    }
}
