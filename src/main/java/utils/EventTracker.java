/*
 * Counts the app's menu events (event id, label, value) with the analytics SDK.
 */
package utils;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    public static void onEvent(Context context, String eventId, String label, long value) {
        try {
            SensorsDataAPI.sharedInstance().track(eventId, new JSONObject().put("label", label).put("value", value));
        } catch (JSONException e) {
            // label and value are plain values
        }
    }
}
