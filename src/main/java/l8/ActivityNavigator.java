/*
 * Moves between screens: showActivity plays the entering animation of the screen just started.
 */
package l8;

import android.app.Activity;

public class ActivityNavigator {

    public static void showActivity(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
