package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.application.AdviceDatabase;

/**
 * Replaces the fragment's coupon list with the one read from the database.
 */
class CouponLoader implements Runnable {
    final AdviceListFragment fragment;

    CouponLoader(AdviceListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.coupons = AdviceDatabase.getInstance(fragment.context).getCoupons();
        // If the database returns null, coupons stays null and no message is sent.
        if(fragment.coupons!=null){

            AdviceListFragment.refreshHandler.sendEmptyMessage(1000);
        }

    }
}
