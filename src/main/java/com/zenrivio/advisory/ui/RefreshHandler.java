package com.zenrivio.advisory.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the coupons that CouponLoader read to the list of the fragment created last.
 */
final class RefreshHandler extends Handler {
    AdviceListFragment fragment;

    @Override
    public void handleMessage(final Message msg) {
        if (fragment != null && fragment.coupons != null) {
            fragment.adapter.setCoupons(fragment.coupons);
        }
    }
}
