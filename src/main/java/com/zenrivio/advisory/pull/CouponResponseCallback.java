/*
 * Saves every coupon in a 2xx reply to the advice database, one call per coupon, and only after
 * that marks coupons as initialized in preferences.
 */
package com.zenrivio.advisory.pull;

import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CouponResponseCallback implements Callback<List<Coupon>> {
    final AdvicePullManager manager;

    CouponResponseCallback(AdvicePullManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call<List<Coupon>> call, Throwable throwable) {
        // A failure only prints the stack trace and leaves the initialized flag unchanged.
        throwable.printStackTrace();
    }

    @Override
    public void onResponse(Call<List<Coupon>> call, Response<List<Coupon>> response) {
        // A non-2xx reply is dropped with no log and no change to the flag.
        if(response.isSuccessful()) {
            for (Coupon coupon : response.body()) {
                AdviceDatabase.getInstance(AdvicePullManager.appContext).saveCoupon(coupon);
            }

            PreferenceStorage.getInstance(AdvicePullManager.appContext).setCouponInitialized(true);
        }

    }
}
