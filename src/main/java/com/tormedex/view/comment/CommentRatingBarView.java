/*
 * Five stars, each full, half or empty after the score set (0 to 5 in steps of a half).
 */
package com.tormedex.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianzhong.dxks.R;

/**
 * Draws a score as five star images that are full, half or empty.
 */
public class CommentRatingBarView extends LinearLayout {

    public float star;

    public CommentRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The size is 12dp in pixels, and the right margin is a quarter of it; at density 2 each
        // star is 24px with 6px after it.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 5; i++) {
            ImageView view = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 4;
            addView(view, params);
        }
        setStar(0);
    }

    public void setStar(float star) {
        this.star = star;
        for (int i = 0; i < 5; i++) {
            // Star i (counted from 0) is full when the score is at least i+1 and half when it is
            // at least i+0.5. For example, 3.5 gives three full, one half and one empty. Children
            // are read by index, so the five ImageViews must stay the only children.
            int drawable = star >= i + 1 ? R.drawable.ic_star_full : star >= i + 0.5f ? R.drawable.ic_star_half : R.drawable.ic_star_empty;
            ((ImageView) getChildAt(i)).setImageResource(drawable);
        }
    }
}
