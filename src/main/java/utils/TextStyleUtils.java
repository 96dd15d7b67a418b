/*
 * Styles parts of a text view's text.
 */
package utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextStyleUtils {

    /**
     * Colours the first occurrence of part in the view's text.
     */
    public static void setSpanColor(TextView textView, String part, int color) {
        CharSequence text = textView.getText();
        int start = TextUtils.isEmpty(part) ? -1 : text.toString().indexOf(part);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
