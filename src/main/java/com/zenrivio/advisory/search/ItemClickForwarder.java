/*
 * Row click listener that hands the clicked view to the adapter's itemClickListener. The listener
 * is read at click time, so setItemClickListener only has to be called before the first click, not
 * before rows are built.
 */
package com.zenrivio.advisory.search;

import android.view.View;

class ItemClickForwarder implements View.OnClickListener {
    final SearchAdapter adapter;

    ItemClickForwarder(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        this.adapter.itemClickListener.onClick(view);
    }
}
