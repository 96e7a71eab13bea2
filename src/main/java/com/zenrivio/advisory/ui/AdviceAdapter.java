/*
 * Feeds a list of AdvisoryItem entries into a RecyclerView, one app_item row per entry.
 * onCreateViewHolder and onBindViewHolder only cast and delegate to newViewHolder and bindItem,
 * which work on the concrete AdviceViewHolder2. The adapter keeps the list it was given rather
 * than a copy, and every row view shares one click listener.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.advisory.AdvisoryItem;
import com.zenrivio.advisory.R;

import java.util.List;

public class AdviceAdapter extends RecyclerView.Adapter {
    private List<AdvisoryItem> items;

    private Context context;

    public AdviceAdapter(Context context, List<AdvisoryItem> items) {
        this.context = context;
        this.items = items;
    }

    private View.OnClickListener clickListener;

    /**
     * The listener is read here, at creation time, so call setClickListener before rows are
     * created; rows inflated earlier keep the listener set at that moment, which may be null.
     */
    public AdviceViewHolder2 newViewHolder(final ViewGroup parent,
                                           final int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.app_item, null);
        view.setOnClickListener(clickListener);    //Assign the call back listener
        return new AdviceViewHolder2(view);
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Enabled items get the label "Open" with a black name, and other items get "install" with a
     * grey name. getPosition supplies the icon's drawable resource id, and getLink fills the
     * description field.
     */
    public void bindItem(final AdviceViewHolder2 holder, final int position) {
        AdvisoryItem item = items.get(position);
        holder.icon.setImageResource(item.getPosition());
        holder.name.setText(item.getTitle());
        holder.description.setText(item.getLink());
        if (item.isEnabled()) {
            holder.actionText.setText("Open");
            holder.name.setTextColor(Color.BLACK);
        } else {
            holder.actionText.setText("install");
            holder.name.setTextColor(Color.parseColor("#959595"));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((AdviceViewHolder2) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {



        return newViewHolder(parent, viewType);

    }
}
