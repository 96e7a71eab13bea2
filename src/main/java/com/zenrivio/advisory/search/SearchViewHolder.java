/*
 * Row view holder that looks up the title, snippet, display link, secure badge, ad badge and
 * reputation icon views once, so binding does not search the layout again. The reputation icon
 * gets a ReputationClickListener that reports taps through the adapter's resultClickListener.
 */
package com.zenrivio.advisory.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.advisory.R;

class SearchViewHolder extends RecyclerView.ViewHolder {
    final SearchAdapter adapter;
    ImageView adBadge;
    TextView detail;
    TextView link;
    ImageView reputationIcon;
    ImageView secureBadge;
    TextView title;

    public SearchViewHolder(SearchAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.title = (TextView) view.findViewById(R.id.tittle);
        this.detail = (TextView) view.findViewById(R.id.detail);
        this.link = (TextView) view.findViewById(R.id.linkurl);
        this.secureBadge = (ImageView) view.findViewById(R.id.mcsecure);
        this.adBadge = (ImageView) view.findViewById(R.id.ad);
        this.reputationIcon = (ImageView) view.findViewById(R.id.reputation);
        // Set once per holder. The listener stores only views and no position, so it stays valid
        // when the holder is rebound to another result.
        this.reputationIcon.setOnClickListener(new ReputationClickListener(this, adapter, view));
    }
}
