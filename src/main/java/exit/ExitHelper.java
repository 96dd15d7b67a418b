/*
 * Leaving a screen that was opened from outside the main screen: back to the main screen.
 */
package exit;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.activity.Main2Activity;

public class ExitHelper {

    public static void backToMain(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, Main2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
