/*
 * The transition of a screen just started.
 */
package l8;

import android.app.Activity;
import android.content.Context;

public class ActivityNavigator {

    /**
     * Called right after startActivity: the new screen slides in.
     */
    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
