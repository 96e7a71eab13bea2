package com.zenrivio.advisory.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.advisory.advice.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of AdviceListFragment: one per coupon, with its product and its summary.
 */
class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Coupon> coupons = new ArrayList<Coupon>();

    void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Coupon coupon = coupons.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(coupon.getProduct());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(coupon.getSummary());
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
