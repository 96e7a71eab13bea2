/*
 * Shares the close-or-refresh step of CouponDismissListener but leaves the database untouched.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

/**
 * Takes the cell's coupon off the list without recording any coupon state.
 */
class CouponRemoveListener implements View.OnClickListener {
    final CouponViewHolder cell;
    final MultiAdviceActivity activity;

    CouponRemoveListener(CouponViewHolder cell, MultiAdviceActivity activity) {
        this.cell = cell;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        cell.activity.coupons.remove(cell.coupon);
        cell.coupon = null;

        // Closes when no advices remain, since item count minus coupon count equals the advice
        // count; otherwise it redraws and moves to the last position.
        if((cell.activity.adapter.getItemCount() - cell.activity.coupons.size()) == 0) {
            cell.activity.closeWithTracking();
        } else {
            cell.activity.adapter.notifyDataSetChanged();
            cell.activity.placeCardAt(cell.activity.adapter.getItemCount() - 1);
            cell.activity.showAdviceAt(cell.activity.adapter.getItemCount() - 1);
        }
    }
}
