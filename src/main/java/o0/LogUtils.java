/*
 * The app's debug log, by tag.
 */
package o0;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
