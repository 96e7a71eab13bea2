/*
 * Routes a Retrofit validity-check result to the manager's validityListener. An HTTP success
 * passes the parsed response; an HTTP error passes its status code with a null throwable; an
 * outright request failure passes status 0 with the throwable.
 */
package com.zenrivio.advisory.advice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AdviceValidityCallback implements Callback<AdviceValidityResponse> {
    final AdviceManager manager;

    AdviceValidityCallback(AdviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<AdviceValidityResponse> call, Response<AdviceValidityResponse> response) {
        if (response.isSuccessful()) {
            AdviceValidityResponse adviceValidityResponse = response.body();
            manager.validityListener.onValidityResponse(adviceValidityResponse);
        } else {
            int statusCode = response.code();
            response.errorBody();
            manager.validityListener.onError(statusCode, null);
        }
    }

    @Override
    public void onFailure(Call<AdviceValidityResponse> call, Throwable t) {
        manager.validityListener.onError(0, t);
    }
}
