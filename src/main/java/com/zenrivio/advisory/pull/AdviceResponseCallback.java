/*
 * Handles the reply to a single advice request. A 2xx reply stops the spinner, removes the
 * advice's ID from the pending list and queues StoreAdviceTask to save the advice. A non-2xx reply
 * or a failure only stops the spinner and leaves the ID pending for a later pull.
 */
package com.zenrivio.advisory.pull;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.executor.BackgroundExecutor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AdviceResponseCallback implements Callback<Advice> {
    final AdvicePullManager manager;

    AdviceResponseCallback(AdvicePullManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call<Advice> call, Throwable throwable) {
        if(this.manager.refreshLayout != null) {
            this.manager.refreshLayout.post(new StopRefreshAfterFailureTask(this));
        }

    }

    @Override
    public void onResponse(Call<Advice> call, Response<Advice> response) {
        if(response.isSuccessful()) {
            Advice advice = response.body();
            if(this.manager.refreshLayout != null) {
                this.manager.refreshLayout.post(new StopRefreshOnSuccessTask(this));
            }

            // The ID comes from the returned advice, not from the request.
            this.manager.removeAdviceId(advice.getId());
            BackgroundExecutor.submit(new StoreAdviceTask(this, advice));
        } else if(this.manager.refreshLayout != null) {
            this.manager.refreshLayout.post(new StopRefreshAfterResponseTask(this));
        }

    }
}
