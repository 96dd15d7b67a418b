/*
 * The analytics context sent with the app's statistics events: the page the user is on.
 */
package utils;

import org.json.JSONException;
import org.json.JSONObject;

import b1.AppContextHolder;

public class SensorsInfoUtils {

    public static String getTrackInfo() {
        try {
            return new JSONObject().put("page", AppContextHolder.currentPageId).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
