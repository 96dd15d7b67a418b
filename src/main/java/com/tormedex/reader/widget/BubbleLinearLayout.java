/*
 * A row in a bubble: a rounded box with a small arrow at its top (pointing up to the text below
 * which it shows) or at its bottom.
 */
package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout {

    public boolean arrowDown;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0xEE333333);
    }

    public void setArrowDown(boolean arrowDown) {
        this.arrowDown = arrowDown;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int arrow = getPaddingTop() / 2;
        canvas.drawRoundRect(0, arrow, getWidth(), getHeight() - arrow, arrow, arrow, paint);
        Path path = new Path();
        float middle = getWidth() / 2f;
        float tip = arrowDown ? getHeight() : 0;
        float base = arrowDown ? getHeight() - arrow : arrow;
        path.moveTo(middle - arrow, base);
        path.lineTo(middle, tip);
        path.lineTo(middle + arrow, base);
        path.close();
        canvas.drawPath(path, paint);
    }
}
