/*
 * Progress bar that draws a text label over the standard bar. setProgressStr stores the label, and
 * onDraw paints it after the bar whenever it is non-empty, using the paint built once in the
 * constructor.
 */
package com.tormedex.view.store;

import utils.DensityUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dianzhong.dxks.R;

/**
 * StoreProgressBar
 */
public class StoreProgressBar extends ProgressBar {

    public Paint paint;
    public Context context;

    public String progressText = "";

    public StoreProgressBar(Context context) {
        this(context, null);
    }

    public StoreProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }


    public final void initPaint() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.color_100_3a4a5a));
        // The text size is 10dp converted to pixels.
        paint.setTextSize(DensityUtil.dip2px(getContext(), 10));
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null or empty text skips drawing, so only the bar shows.
        if (!TextUtils.isEmpty(progressText)) {
            int viewHeight = getMeasuredHeight();

            int offsetPadding = DensityUtil.dip2px(context, 4);
            // The text starts 4dp from the left, with its baseline at three quarters of the
            // height; for example, a height of 40 px puts the baseline at 30.
            int offsetHeight = viewHeight * 3 / 4;
            canvas.drawText(progressText, offsetPadding, offsetHeight, paint);
        }
    }

    public void setProgressStr(String progressStr) {
        // Only stores the text; the label appears on the next onDraw.
        this.progressText = progressStr;
    }
}
