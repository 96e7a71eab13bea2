/*
 * Stops the manager's refresh spinner for every outcome when there is a layout to stop, and posts
 * the stop to the layout's own thread. A 2xx reply without a success flag still goes on to fetch
 * whatever IDs are already stored. A non-2xx reply or a transport failure fetches nothing.
 */
package com.zenrivio.advisory.pull;

import android.text.TextUtils;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the pull reply. It merges the returned IDs into the stored list, then fetches advices for
 * every stored ID.
 */
class AdvicePullResponseCallback implements Callback<ListOfAdvicesPullResponse> {
    final AdvicePullManager manager;

    AdvicePullResponseCallback(AdvicePullManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call<ListOfAdvicesPullResponse> call, Throwable throwable) {
        // Only the spinner is stopped; a failed pull leaves the stored ID list and the listeners
        // untouched.
        if(this.manager.refreshLayout != null) {
            this.manager.refreshLayout.post(new StopRefreshOnPullFailureTask(this));
        }

    }

    @Override
    public void onResponse(Call<ListOfAdvicesPullResponse> call, Response<ListOfAdvicesPullResponse> response) {
        if(response.isSuccessful()) {
            ListOfAdvicesPullResponse pullResponse = response.body();
            if(pullResponse.isSuccess()) {
                if(this.manager.refreshLayout != null) {
                    this.manager.refreshLayout.post(new StopRefreshOnPullSuccessTask(this));
                }

                // New IDs are merged into the stored list. Stored "1,2" plus returned "2,3" gives
                // "1,2,3".
                if(!TextUtils.isEmpty(pullResponse.getAdviceIds())) {
                    // When nothing is stored yet, the returned string is saved as it is, without
                    // parsing or removing duplicates.
                    if(TextUtils.isEmpty(PreferenceStorage.getInstance(AdvicePullManager.appContext).getPullAdviceIds())) {
                        PreferenceStorage.getInstance(AdvicePullManager.appContext).setPullAdviceIds(pullResponse.getAdviceIds());
                    } else {
                        String storedIds = PreferenceStorage.getInstance(AdvicePullManager.appContext).getPullAdviceIds();
                        ArrayList<Integer> storedList = this.manager.parseAdviceIds(storedIds);
                        // Appending to the original string keeps the stored order and text.
                        // storedList is updated inside the loop, so an ID repeated in the reply,
                        // as in "5,5", is appended once.
                        StringBuilder merged = new StringBuilder(storedIds);
                        for(Integer id : this.manager.parseAdviceIds(pullResponse.getAdviceIds())) {
                            if(!storedList.contains(id)) {
                                storedList.add(id);
                                merged.append(",").append(id);
                            }
                        }
                        PreferenceStorage.getInstance(AdvicePullManager.appContext).setPullAdviceIds(merged.toString());
                    }
                }
            } else if(this.manager.refreshLayout != null) {
                this.manager.refreshLayout.post(new StopRefreshOnPullErrorTask(this));
            }

            // Read back after the merge, so both the newly returned IDs and earlier unfetched ones
            // are requested.
            String allIds = PreferenceStorage.getInstance(AdvicePullManager.appContext).getPullAdviceIds();
            DebugLog.info("PullManager", "AllAdviceIds" + allIds);
            if(!TextUtils.isEmpty(allIds)) {
                ArrayList<Integer> adviceIds = this.manager.parseAdviceIds(allIds);
                if(this.manager.adviceListener != null) {
                    // The adapter gets mode 1 and the count of IDs about to be fetched, which is 3
                    // for "1,2,3".
                    this.manager.adviceListener.setDisplayMode(1, adviceIds.size());
                }

                // On a worker thread this fetches synchronously inside the pull's handling;
                // AdviceResponseCallback then removes each fetched ID from the stored list.
                this.manager.fetchAdvices(adviceIds);
            }
        } else if(this.manager.refreshLayout != null) {
            // A non-2xx reply leaves the stored IDs unfetched until the next pull.
            this.manager.refreshLayout.post(new StopRefreshOnPullErrorTask(this));
        }

    }
}
