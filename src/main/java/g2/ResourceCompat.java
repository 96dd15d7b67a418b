/*
 * Colours and drawables of the app's resources on every Android version.
 */
package g2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Hands each lookup to the support library's ContextCompat, which reads the colour, drawable or
 * colour state list by resource id through the call the running Android version offers, so callers
 * need no version checks.
 */
public class ResourceCompat {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }
}
