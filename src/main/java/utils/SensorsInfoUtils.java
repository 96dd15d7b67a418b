/*
 * Values sent with the analytics events: the id of this run of the app, and the page the user is
 * on.
 */
package utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import b1.AppContextHolder;

public class SensorsInfoUtils {

    /**
     * Made once when the class loads, so every call in one process returns the same id, and a new
     * process gets a new one.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static String getTrackInfo() {
        try {
            // Wraps the current page id under "page"; on a JSON error this returns an empty
            // string, where getSensorsInfo returns "{}".
            return new JSONObject().put("page", AppContextHolder.currentPageId).toString();
        } catch (JSONException e) {
            return "";
        }
    }
    public static String getSensorsInfo() {
        try {
            return new JSONObject().put("page_id", AppContextHolder.currentPageId).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /**
     * Returns exactly the getSensorsInfo string, keyed "page_id"; getSourceInfo below does the
     * same.
     */
    public static String getExtraInfo() {
        return getSensorsInfo();
    }

    public static String getSourceInfo() {
        return getSensorsInfo();
    }

    /**
     * The analytics SDK's distinct id for the user, not the session id above.
     */
    public static String getLogInfo() {
        return SensorsDataAPI.sharedInstance().getDistinctId();
    }
}
