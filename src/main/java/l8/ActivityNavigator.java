/*
 * Moves between screens: showActivity plays the entering animation of the screen just started.
 */
package l8;

import android.app.Activity;
import android.content.Context;

public class ActivityNavigator {

    public static void showActivity(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * The same from a context: only a screen plays the animation.
     */
    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            showActivity((Activity) context);
        }
    }
}
