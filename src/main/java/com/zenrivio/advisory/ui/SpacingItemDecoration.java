/*
 * Gives each carousel item a right gap of the activity's itemMargin. PagingScrollListener adds the
 * same margin to itemWidth when it works out the centred index.
 */
package com.zenrivio.advisory.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    final MultiAdviceActivity activity;

    SpacingItemDecoration(MultiAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = activity.itemMargin;
    }
}
