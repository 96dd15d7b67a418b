/*
 * Logs that the user left a screen (by back or its title bar's back), with the screen's name.
 */
package tracker;

import android.app.Activity;

import java.util.HashMap;

import statistics.StatisticsManager;

public class PageExitTracker {

    /**
     * appExit: whether leaving the screen leaves the app.
     */
    public static void trackExit(Activity activity, boolean appExit) {
        if (activity == null) {
            return;
        }
        HashMap<String, String> values = new HashMap<>();
        values.put("page", activity.getClass().getSimpleName());
        values.put("app_exit", appExit ? "1" : "0");
        StatisticsManager.getInstance().logEvent("page_exit", values, null);
    }
}
