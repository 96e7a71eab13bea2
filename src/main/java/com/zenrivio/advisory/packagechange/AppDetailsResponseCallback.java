/*
 * Handles the reply to an app-details request for the manager's current application and hands the
 * database work to the background executor. A transport failure and a non-2xx reply both queue a
 * task that calls removeApplication for the package, and both set the package-failed flag in
 * preferences. A 2xx reply whose body reports success instead queues a task that deletes the
 * package's advices. The queued tasks read the package name from the manager when they run, not
 * when they are queued.
 */
package com.zenrivio.advisory.packagechange;

import com.zenrivio.advisory.application.AppDetailsResponse;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppDetailsResponseCallback implements Callback<AppDetailsResponse> {
    /**
     * Shared with the queued tasks, which reach currentApplication through it.
     */
    final PackageChangeManager manager;

    AppDetailsResponseCallback(PackageChangeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call<AppDetailsResponse> call, Throwable throwable) {
        BackgroundExecutor.submitWithPriority(new RemoveAppOnErrorTask(this), 1);
        DebugLog.error("PackageChangeManager", "removeAppDetailsResponsecallback failure Throwable " + throwable);
        PreferenceStorage.getInstance(PackageChangeManager.appContext).setPackageFailed(true);
    }

    @Override
    public void onResponse(Call<AppDetailsResponse> call, Response<AppDetailsResponse> response) {
        if(response.isSuccessful()) {
            AppDetailsResponse detailsResponse = response.body();
            DebugLog.debug("PackageChangeManager", "removeAppDetailsResponsecallback success AppDetailsResponse " + detailsResponse);

            try {
                // A 2xx reply whose body reports no success queues nothing and leaves the failed
                // flag as it was; any exception raised while reading the body is swallowed here.
                if(detailsResponse.isSuccess()) {
                    BackgroundExecutor.submitWithPriority(new RemoveAppOnSuccessTask(this), 1);
                }
            } catch (Exception e) {
                // ignored
            }
        } else {
            BackgroundExecutor.submitWithPriority(new RemoveAppOnFailureTask(this), 1);
            DebugLog.error("PackageChangeManager", "removeAppDetailsResponsecallback isSuccessful false");
            PreferenceStorage.getInstance(PackageChangeManager.appContext).setPackageFailed(true);
        }

    }
}
