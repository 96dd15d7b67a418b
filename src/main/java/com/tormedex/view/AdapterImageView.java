/*
 * A book cover: it keeps the cover's 3:4 shape (or the ratio set) from its width, and draws a corner
 * mark (VIP, free, limited free) and an audio-book badge over the image. With a spacing set and no
 * fixed width, it takes its share of the screen's width as one of mode covers in a row.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdapterImageView extends ImageView {

    public static final String MARK_COLOR = "#E5473E";

    public String markText;
    public int markColor;
    public boolean singBook;
    /**
     * The image's own width and height: set, they give its shape in place of the cover's 3:4.
     */
    public int imageWidth;
    public int imageHeight;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int ratioWidth = 3;
    public int ratioHeight = 4;
    /** Corner radius in dp. */
    public int radius;
    /** Covers in a row, and the dp of the row's side padding and of the gaps between covers. */
    public int mode = 4;
    public int spacing;
    public int gap;

    public AdapterImageView(Context context) {
        this(context, null);
    }

    public AdapterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (spacing > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            float density = getResources().getDisplayMetrics().density;
            width = (int) ((getResources().getDisplayMetrics().widthPixels - (spacing + gap * (mode - 1)) * density) / mode);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && width > 0) {
            int height = imageWidth > 0 && imageHeight > 0 ? width * imageHeight / imageWidth : width * ratioHeight / ratioWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMark(String text) {
        setMark(text, MARK_COLOR);
    }

    /**
     * An empty text shows no mark.
     */
    public void setMark(String text, String color) {
        markText = text;
        markColor = Color.parseColor(color);
        invalidate();
    }

    public void setRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    public void setAdapterRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setSpacing(int spacing, int gap) {
        this.spacing = spacing;
        this.gap = gap;
        requestLayout();
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        requestLayout();
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        requestLayout();
    }

    public void setSingBook(boolean singBook) {
        this.singBook = singBook;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        if (radius > 0) {
            Path corners = new Path();
            corners.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius * density, radius * density, Path.Direction.CW);
            canvas.clipPath(corners);
        }
        super.onDraw(canvas);
        paint.setTextSize(10 * density);
        if (!TextUtils.isEmpty(markText)) {
            float width = paint.measureText(markText) + 8 * density;
            paint.setColor(markColor);
            canvas.drawRoundRect(new RectF(getWidth() - width, 0, getWidth(), 16 * density), 2 * density, 2 * density, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(markText, getWidth() - width + 4 * density, 12 * density, paint);
        }
        if (singBook) {
            paint.setColor(0x99000000);
            canvas.drawCircle(12 * density, getHeight() - 12 * density, 9 * density, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText("听", 7 * density, getHeight() - 8.5f * density, paint);
        }
    }
}
