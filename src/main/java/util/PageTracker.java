/*
 * Keeps which page the user is on for the statistics, and reports each page entered.
 */
package util;

import android.app.Activity;

import java.util.HashMap;

import statistics.StatisticsManager;

public class PageTracker {

    /** The page the user is on, null before the first. */
    public static String currentPage;

    public static void enterPage(String page, HashMap<String, String> values, String trackId) {
        currentPage = page;
        StatisticsManager.getInstance().logPageView(page, values, trackId);
    }

    public static void enterCurrentPage(HashMap<String, String> values) {
        StatisticsManager.getInstance().logPageView(currentPage, values, null);
    }

    /**
     * The activity's page is the current one again (its title changed).
     */
    public static void updatePage(Activity activity) {
        if (activity != null) {
            currentPage = activity.getClass().getSimpleName();
        }
    }
}
