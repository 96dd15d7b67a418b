/*
 * Colours the parts of a text view's text that match a pattern.
 */
package utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlightUtils {

    public static void highlight(TextView textView, String regex, int color) {
        CharSequence text = textView.getText();
        SpannableString spannable = new SpannableString(text);
        // The pattern is compiled on each call and run over the text the view holds now; each
        // match gets its own colour span. Copying the text into the SpannableString keeps spans it
        // already carries, so earlier highlights stay.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
