/*
 * Drawables built in code.
 */
package utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {

    /**
     * A clear rectangle with rounded corners of the radius and an outline of the width and colour.
     */
    public static GradientDrawable createGradientDrawable(int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
