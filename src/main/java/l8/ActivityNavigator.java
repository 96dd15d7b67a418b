/*
 * Plays the app's transition after a screen is started.
 */
package l8;

import android.app.Activity;
import android.content.Context;

public class ActivityNavigator {

    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
