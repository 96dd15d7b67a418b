/*
 * Steps taken before a list opens another screen.
 */
package a3;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class PageJumpUtil {

    /**
     * Hides the soft keyboard of the screen being left, so it does not stay over the next one.
     */
    public static void prepareJump(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
