/*
 * Reserves 10 px below every RecyclerView item and paints a drawable into that gap between visible
 * rows, drawn over the items. Each divider spans the list's width inside its left and right
 * padding.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// a divider for the horizontal line.

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable divider;

    public DividerItemDecoration(Context context, int resId)
    {
        // One drawable is shared by all dividers and given new bounds before each draw.
        divider = context.getResources().getDrawable(resId);
    }

    public void drawDividers(Canvas c, RecyclerView parent)
    {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Stops one short of the last visible child, so no divider is drawn under the final row;
        // for example, 4 children give 3 dividers.
        for (int i = 0; i < childCount - 1; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin; the 10 px height matches the offset set in
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + 10;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Every item, the last one included, gets 10 px of bottom space, even though no divider is
        // drawn under the last one.
        outRect.set(0, 0, 0, 10);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDrawOver(c, parent, state);
        drawDividers(c, parent);
    }
}
