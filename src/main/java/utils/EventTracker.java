/*
 * Counts the app's named events (an id, optionally a key and a value) through the analytics SDK.
 */
package utils;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        SensorsDataAPI.sharedInstance().track(eventId, new JSONObject());
    }

    public static void onEventValue(Context context, String eventId, String key, long value) {
        try {
            SensorsDataAPI.sharedInstance().track(eventId, new JSONObject().put(key, value));
        } catch (JSONException e) {
            // a string key with a number
        }
    }
}
