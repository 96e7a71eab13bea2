package com.zenrivio.advisory.device;

import com.google.gson.reflect.TypeToken;
import com.zenrivio.advisory.advice.Coupon;

/**
 * TypeToken implementation for converting json response to Coupon object.
 */

class CouponTypeToken extends TypeToken<Coupon> {

    /**
     * Captures Coupon as the Gson target type; the manager is only stored.
     */
    final DeviceRegistrationManager manager;

    CouponTypeToken(DeviceRegistrationManager manager) {
        this.manager = manager;
    }
}
