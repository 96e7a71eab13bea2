/*
 * Routes a Retrofit advice fetch result to the manager's service. An HTTP success passes the body;
 * an HTTP error passes its status code with a null throwable; a transport failure passes status 0
 * with the throwable.
 */
package com.zenrivio.advisory.advice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AdviceFetchCallback implements Callback<Advice> {
    final AdviceManager manager;

    AdviceFetchCallback(AdviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<Advice> call, Response<Advice> response) {
        if (response.isSuccessful()) {
            Advice advice = response.body();
            manager.service.onAdviceLoaded(advice);
        } else {
            int statusCode = response.code();
            response.errorBody();
            manager.service.onError(statusCode, null);
        }
    }

    @Override
    public void onFailure(Call<Advice> call, Throwable t) {
        manager.service.onError(0, t);
    }
}
