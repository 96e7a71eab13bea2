/*
 * Works on the activity reached through the cell and changes the same coupons list that
 * AdviceListAdapter reads.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.advisory.application.AdviceDatabase;

/**
 * Takes the cell's coupon off the list after recording state 1 for it, then closes or refreshes
 * the advice list.
 */
class CouponDismissListener implements View.OnClickListener {
    final CouponViewHolder cell;
    final MultiAdviceActivity activity;

    CouponDismissListener(CouponViewHolder cell, MultiAdviceActivity activity) {
        this.cell = cell;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdviceDatabase.getInstance(cell.activity.getApplicationContext())
                .setCouponState(cell.coupon.getId(), 1);
        cell.activity.coupons.remove(cell.coupon);
        cell.coupon = null;

        // Item count minus remaining coupons is the advice count. Example: 0 advices and 1 coupon
        // left gives 1 - 1 = 0, so the activity closes; otherwise the list is refreshed and moved
        // to its last item.
        if((cell.activity.adapter.getItemCount() - cell.activity.coupons.size()) == 0) {
            cell.activity.closeWithTracking();
        } else {
            cell.activity.adapter.notifyDataSetChanged();
            cell.activity.placeCardAt(cell.activity.adapter.getItemCount() - 1);
            cell.activity.showAdviceAt(cell.activity.adapter.getItemCount() - 1);
        }
    }
}
