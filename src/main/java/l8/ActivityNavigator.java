/*
 * Moves between screens: showActivity plays the entering animation of the screen just started.
 * The app's screens descend from it, so a screen's parts can hand its host on as one.
 */
package l8;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class ActivityNavigator extends AppCompatActivity {

    public static void showActivity(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void showActivity(android.content.Context context) {
        if (context instanceof Activity) {
            showActivity((Activity) context);
        }
    }
}
