/*
 * The app's title typefaces.
 */
package utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    /**
     * The medium weight used for titles.
     */
    public static void applyFont(TextView textView) {
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    public static void setTextBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
