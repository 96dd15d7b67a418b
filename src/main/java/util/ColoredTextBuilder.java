/*
 * Builds a text of plain and coloured parts: appendColored paints its part in the given colour, or
 * in the app's accent colour where none is given.
 */
package util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ColoredTextBuilder extends SpannableStringBuilder {

    public static final int ACCENT = 0xFFFF5A3C;

    public ColoredTextBuilder() {
    }

    public ColoredTextBuilder(String text) {
        super(text);
    }

    public ColoredTextBuilder appendText(String text) {
        append(text == null ? "" : text);
        return this;
    }

    public ColoredTextBuilder appendColored(String text) {
        return appendColored(text, ACCENT);
    }

    public ColoredTextBuilder appendColored(String text, int color) {
        int start = length();
        append(text == null ? "" : text);
        setSpan(new ForegroundColorSpan(color), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
