/*
 * Feeds one horizontal RecyclerView with the activity's advices followed by its coupons, reading
 * the activity's two lists directly on every call. Positions below the advice count get view type
 * 0 and an advice cell. The remaining positions get type 1 and a coupon cell, indexed by position
 * minus that count. The overridden RecyclerView callbacks only forward to createHolder and
 * bindHolder.
 */
package com.zenrivio.advisory.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Coupon;

class AdviceListAdapter extends RecyclerView.Adapter<MultiAdviceViewHolder> {
    final MultiAdviceActivity activity;

    AdviceListAdapter(MultiAdviceActivity activity) {
        this.activity = activity;
    }

    public MultiAdviceViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView;
        MultiAdviceViewHolder holder = null;

        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.multi_advice_horizontal_list_cell_layout, parent, false);
            holder = new AdviceViewHolder(activity, itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.multi_advice_horizontal_list_cell_coupon, parent, false);
            holder = new CouponViewHolder(activity, itemView);
        }

        return holder;
    }

    /**
     * The cast must match the holder created for this position's view type, so this test and
     * getItemViewType have to use the same boundary. Example: with 3 advices and 2 coupons,
     * position 4 binds coupons.get(1).
     */
    public void bindHolder(MultiAdviceViewHolder holder, int position) {
        if( position < activity.advices.size()) {
            Advice advice = activity.advices.get(position);
            ((AdviceViewHolder)holder).bindAdvice(advice);
        } else {
            Coupon coupon = activity.coupons.get(position - activity.advices.size());
            ((CouponViewHolder)holder).bindCoupon(coupon);
        }
    }

    @Override
    public int getItemCount() {
        return activity.advices.size() + activity.coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < activity.advices.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final MultiAdviceViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public MultiAdviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
