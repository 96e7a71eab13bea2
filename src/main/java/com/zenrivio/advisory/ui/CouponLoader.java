/*
 * Reads the stored coupons for an AdviceListFragment, copies the map's values into a new list on
 * that fragment, and signals the shared RefreshHandler to show them.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.application.AdviceDatabase;

import java.util.ArrayList;
import java.util.HashMap;

class CouponLoader implements Runnable {
    final AdviceListFragment fragment;

    CouponLoader(AdviceListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // The database keys its coupons by id; the fragment lists them in map order.
        HashMap<Integer, Coupon> stored = AdviceDatabase.getInstance(fragment.context).getCoupons();
        // A null map leaves fragment.coupons null and sends no message, so the adapter keeps its
        // earlier contents.
        fragment.coupons = stored == null ? null : new ArrayList<Coupon>(stored.values());
        if(fragment.coupons!=null){

            AdviceListFragment.refreshHandler.sendEmptyMessage(1000);
        }

    }
}
