/*
 * The extra information that goes with the app's statistics: the page the user sees.
 */
package utils;

import org.json.JSONException;
import org.json.JSONObject;

import b1.AppContextHolder;

public class SensorsInfoUtils {

    public static String getSensorsInfo() {
        try {
            return new JSONObject().put("page_id", AppContextHolder.currentPageId).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static String getExtraInfo() {
        return getSensorsInfo();
    }
}
