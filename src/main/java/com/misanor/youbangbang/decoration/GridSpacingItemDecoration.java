package com.misanor.youbangbang.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines for a RecyclerView: a line under every item, and for GRID also one on its right.
 * Any other mode value means a vertical list.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final int GRID = Integer.MIN_VALUE;

    private final Drawable mDivider;
    private final int mSize;
    private final boolean mGrid;

    /**
     * The drawable's own height (at least 1 px) is the line thickness.
     */
    public GridSpacingItemDecoration(Context context, int mode, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mSize = Math.max(1, mDivider.getIntrinsicHeight());
        mGrid = mode == GRID;
    }

    /**
     * A line of dividerHeight px in the given colour.
     */
    public GridSpacingItemDecoration(Context context, int mode, int dividerHeight, int colorRes) {
        mDivider = new ColorDrawable(ContextCompat.getColor(context, colorRes));
        mSize = dividerHeight;
        mGrid = mode == GRID;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mGrid ? mSize : 0, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin + (mGrid ? mSize : 0);
            int bottom = child.getBottom() + lp.bottomMargin;
            mDivider.setBounds(left, bottom, right, bottom + mSize);
            mDivider.draw(c);
            if (mGrid) {
                int edge = child.getRight() + lp.rightMargin;
                mDivider.setBounds(edge, child.getTop() - lp.topMargin, edge + mSize, bottom);
                mDivider.draw(c);
            }
        }
    }
}
