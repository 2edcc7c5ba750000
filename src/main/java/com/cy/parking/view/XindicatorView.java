/*
 * Draws count dots centred across the width. The dot at index uses the primary color and the rest
 * use gray, and each setter triggers a redraw.
 */
package com.cy.parking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cy.parking.R;

/**
 * 翻页指示点，当前页为主色
 */
public class XindicatorView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int index;

    public XindicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the height and the dots are four radii apart; e.g. height 20
        // gives radius 5 and step 20, so 3 dots in width 100 sit at x=30, 50 and 70. An index
        // outside 0..count-1 leaves every dot gray.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float left = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == index ? R.color.primaryColor : R.color.fontGray, null));
            canvas.drawCircle(left + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
