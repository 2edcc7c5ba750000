/*
 * Draws a divider drawable under each visible child of a RecyclerView, and reserves the drawable's
 * intrinsic height below every item so the divider sits in space the layout has already left. The
 * horizontal extent is the parent's padding plus the given left and right insets.
 */
package com.cy.parking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的分割线，左右可留空
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int left;
    private int right;

    /**
     * @param orientation 列表方向，这里用于纵向列表
     */
    public CustomDecoration(Context context, int orientation, int drawableId, int left, int right) {
        divider = context.getResources().getDrawable(drawableId, null);
        this.left = left;
        this.right = right;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // E.g. width 1080, no padding, left 40 and right 0 draw from x=40 to x=1080.
        int l = parent.getPaddingLeft() + left;
        int r = parent.getWidth() - parent.getPaddingRight() - right;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts below the child's bottom margin, where the offset from getItemOffsets begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(l, top, r, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the space below it.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
