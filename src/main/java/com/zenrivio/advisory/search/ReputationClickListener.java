/*
 * Click listener on a row's reputation icon. It finds the icon's position on screen and forwards
 * it, with the icon and the row view, to the adapter's resultClickListener.
 */
package com.zenrivio.advisory.search;

import android.view.View;

class ReputationClickListener implements View.OnClickListener {
    final SearchAdapter adapter;
    final View itemView;
    final SearchViewHolder holder;

    ReputationClickListener(SearchViewHolder searchViewHolder, SearchAdapter adapter, View view) {
        this.holder = searchViewHolder;
        this.adapter = adapter;
        this.itemView = view;
    }

    public void onClick(View view) {
        int[] iArr = new int[2];
        // getLocationOnScreen fills the array with x at index 0 and y at index 1, in screen
        // pixels.
        view.getLocationOnScreen(iArr);
        // Goes through the holder's adapter, which is the same adapter the holder was built with.
        // setResultClickListener must be called before the icon is tapped.
        this.holder.adapter.resultClickListener.onResultClick(iArr, view, this.itemView);
    }
}
