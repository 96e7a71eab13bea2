/*
 * Draws a row of one image per page, giving the current page's image the selected drawable and
 * every other image the unselected one. setup adds the images and selects the first, and setPos
 * later moves the highlight.
 */
package com.zenrivio.advisory.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrivio.advisory.R;

/**
 * Row of dots marking the current page.
 */
public class PositionIndicator extends LinearLayout {

    /**
     * At least 1, because setup turns a page count of zero or less into a single dot.
     */
    private int dotCount;
    private int unselectedResId;
    private int selectedResId;
    private int position = 0;

    public PositionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(int pages, int unselectedResId, int selectedResId) {
        this.dotCount = pages > 0 ? pages : 1;
        this.unselectedResId = unselectedResId;
        this.selectedResId = selectedResId;

        for (int i = 0; i < dotCount; i++) {
            ImageView image = new ImageView(getContext());
            int space = getResources().getDimensionPixelSize(R.dimen.indicator_dot_space);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(space, 0, space, 0);
            addView(image, params);
        }

        setPos(0);
    }

    public int getPos() {
        return position;
    }

    /**
     * Indices outside 0 to childCount-1 are ignored, which leaves the images and the stored
     * position unchanged; with 3 dots, setPos(3) does nothing.
     */
    public void setPos(int index) {
        int count = getChildCount();
        if (index < 0 || index >= count)
            return;

        for (int i = 0; i < count; i++) {
            final ImageView image = (ImageView) getChildAt(i);
            image.setImageResource(i == index ? selectedResId : unselectedResId);
        }

        position = index;
    }
}
