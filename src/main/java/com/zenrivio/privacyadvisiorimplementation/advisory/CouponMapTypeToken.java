/*
 * Gson type token for a LinkedHashMap of Integer keys to Coupon values, so getImmediatelyCoupons
 * rebuilds typed keys in stored order.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import com.google.gson.reflect.TypeToken;
import com.zenrivio.advisory.advice.Coupon;

import java.util.LinkedHashMap;

class CouponMapTypeToken extends TypeToken<LinkedHashMap<Integer, Coupon>> {
    final PreferenceStorage outer;

    CouponMapTypeToken(PreferenceStorage outer) {
        this.outer = outer;
    }
}
