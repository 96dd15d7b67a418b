/*
 * The measures of a reader page of the given size: paddings, the text size stored in the reader's
 * settings, the space between lines, and the page's colours.
 */
package settings;

import android.content.Context;
import android.util.TypedValue;

import util.DisplayUtil;

/**
 * Works out a reader page's layout measures for the given width and height. Paddings are fixed dp
 * values converted to pixels. The text size is the stored sp size converted to pixels, and the
 * title and line spacing scale from it. Text and background colours follow the stored night mode.
 */
public class PageSize {

    public int width;
    public int height;
    public int leftPadding;
    public int rightPadding;
    public int topPadding;
    public int bottomPadding;
    public float textSize;
    public float titleSize;
    public float lineSpace;
    public int textColor;
    public int backgroundColor;
    public int fillColor;
    public int highlightColor;

    public PageSize(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        leftPadding = DisplayUtil.dpToPx(context, 20);
        rightPadding = leftPadding;
        topPadding = DisplayUtil.dpToPx(context, 40);
        bottomPadding = DisplayUtil.dpToPx(context, 30);
        // The stored size is in sp and becomes pixels here; with the default 18 sp and a scale of
        // 2, textSize is 36 px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ReaderSettings.getInstance(context).getFontSize(),
                context.getResources().getDisplayMetrics());
        // Both scale with the text: 36 px text gives a 46.8 px title and 21.6 px line spacing.
        titleSize = textSize * 1.3f;
        lineSpace = textSize * 0.6f;
        boolean night = ReaderSettings.getInstance(context).isNightMode();
        textColor = night ? 0xFF7A7A7A : 0xFF2E2E2E;
        backgroundColor = night ? 0xFF161616 : 0xFFF5EFDF;
        fillColor = 0xFFE1A34F;
        // Uses the same colour as fillColor but with partial alpha, so highlighted text still
        // shows through.
        highlightColor = 0x55E1A34F;
    }
}
