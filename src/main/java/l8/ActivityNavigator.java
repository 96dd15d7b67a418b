/*
 * The transition of a screen that has just been started: it comes in from the right.
 */
package l8;

import android.app.Activity;
import android.content.Context;

public class ActivityNavigator {

    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
