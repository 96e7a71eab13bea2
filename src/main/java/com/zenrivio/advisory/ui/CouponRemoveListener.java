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
        cell.activity3.coupons.remove(cell.coupon);
        cell.coupon = null;

        // Zero advice items left closes the screen; otherwise the last item is shown.
        if((cell.activity3.adapter.getItemCount() - cell.activity3.coupons.size()) == 0) {
            cell.activity3.closeWithTracking();
        } else {
            cell.activity3.adapter.notifyDataSetChanged();
            cell.activity3.placeCardAt(cell.activity3.adapter.getItemCount() - 1);
            cell.activity3.showAdviceAt(cell.activity3.adapter.getItemCount() - 1);
        }
    }
}
