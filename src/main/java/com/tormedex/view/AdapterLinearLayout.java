/*
 * A linear layout whose size keeps a ratio: in mode 2 its height follows its width as
 * linearHeight : linearWidth, in mode 1 its width follows its height.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Any linearMode other than 1 or 2, including the default 0, leaves measuring to LinearLayout
 * unchanged.
 */
public class AdapterLinearLayout extends LinearLayout {

    public int linearMode;
    /**
     * The ratio terms start at 1:1; the term a mode divides by must stay non-zero, or onMeasure
     * throws ArithmeticException.
     */
    public int linearWidth = 1;
    public int linearHeight = 1;

    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinearMode(int linearMode) {
        this.linearMode = linearMode;
    }

    public void setLinearWidth(int linearWidth) {
        this.linearWidth = linearWidth;
    }

    public void setLinearHeight(int linearHeight) {
        this.linearHeight = linearHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (linearMode == 2) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 300 with linearHeight 3 and linearWidth 4 gives 300 * 3 / 4 = 225
            // as an exact height; the integer division truncates.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * linearHeight / linearWidth, MeasureSpec.EXACTLY);
        } else if (linearMode == 1) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(height * linearWidth / linearHeight, MeasureSpec.EXACTLY);
        }
        // The setters don't request a layout, so a new ratio or mode shows only on the next
        // measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
