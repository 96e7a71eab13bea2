/*
 * Gson type token for a single Coupon, letting Gson deserialize JSON into a Coupon despite generic
 * erasure.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import com.google.gson.reflect.TypeToken;
import com.zenrivio.advisory.advice.Coupon;

class CouponTypeToken extends TypeToken<Coupon> {
    final PrivacyAdvisoryComponent component;

    CouponTypeToken(PrivacyAdvisoryComponent component) {
        this.component = component;
    }
}
