/*
 * Callback that LoadMoreTouchListener fires when the user drags up past the last item.
 */
package com.zenrivio.advisory.ui;

public interface LoadMoreListener {
    void onLoadMore();
}
