/*
 * Touch listener that calls the recycler view's load-more callback when the user drags upward
 * while the last item is visible and loadMoreFlag is 0.
 */
package com.zenrivio.advisory.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

class LoadMoreTouchListener implements View.OnTouchListener{
    final LoadMoreRecycleView recyclerView;

    LoadMoreTouchListener(LoadMoreRecycleView recyclerView) {
        this.recyclerView = recyclerView;
    }
    /**
     * dragging and lastY mark where an upward drag began; both are reset by ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean dragging;
    private int lastY;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch(e.getAction()){
            case MotionEvent.ACTION_MOVE:
                // The layout manager must be a LinearLayoutManager, or this cast throws.
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if(recyclerView.loadMoreFlag != 0){
                    break;
                }
                // The first qualifying move only records the start Y; later moves compare against
                // it. For example, a start of 800 and a current of 760 is 40 pixels up, which
                // exceeds 30 and triggers a load.
                if(lastVisibleItem + 1 == recyclerView.getAdapter().getItemCount()) {
                    if(!dragging) {
                        dragging = true;
                        lastY = (int) e.getY();
                    }else{
                        int currentY = (int) e.getY();
                        // lastY is not updated here, so every further move beyond 30 pixels calls
                        // onLoadMore again until loadMoreFlag becomes non-zero or the finger
                        // lifts.
                        if(lastY - currentY > 30){
                            recyclerView.loadMoreListener.onLoadMore();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still scrolls normally.
        return false;
    }
}
