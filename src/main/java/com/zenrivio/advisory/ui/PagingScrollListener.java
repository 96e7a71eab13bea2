/*
 * Drives the advice carousel's selection from its scroll position.
 */
package com.zenrivio.advisory.ui;

import android.support.v7.widget.RecyclerView;

import com.zenrivio.debug.DebugLog;

/**
 *	Scroll listener that tracks the horizontal offset and shows the centred item when scrolling stops
 */
class PagingScrollListener extends RecyclerView.OnScrollListener {
    final MultiAdviceActivity activity;

    public PagingScrollListener(MultiAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Picks the item under the screen centre: the offset plus half the screen, less the
            // left inset, divided by one item's width plus its margin. Example: offset 600, width
            // 1080, left 60, item 500 and margin 40 give (600 + 540 - 60) / 540 = 2.
            int which = (int)Math.floor((activity.scrollOffset + (0.5 * activity.screenWidth) - activity.leftOffset)
                    / (activity.itemWidth + activity.itemMargin));
            activity.showAdviceAt(which);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.scrollOffset += dx;
        DebugLog.debug(MultiAdviceActivity.logTag, "mXScroll:" + activity.scrollOffset);
    }
}
