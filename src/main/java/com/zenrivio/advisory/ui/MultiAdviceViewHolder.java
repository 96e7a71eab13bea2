/*
 * Base holder for advice-list cells; it keeps the activity so that subclasses and their listeners
 * can reach its lists and adapter.
 */
package com.zenrivio.advisory.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MultiAdviceViewHolder extends RecyclerView.ViewHolder  {
    final MultiAdviceActivity activity;

    public MultiAdviceViewHolder(MultiAdviceActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
    }
}
