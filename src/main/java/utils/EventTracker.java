/*
 * Counts the app's events through the analytics SDK.
 */
package utils;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    /**
     * An event with its attributes (may be null), counted value times.
     */
    public static void onEvent(Context context, String eventId, HashMap<String, String> attributes, long value) {
        JSONObject properties = new JSONObject();
        try {
            if (attributes != null) {
                for (Map.Entry<String, String> entry : attributes.entrySet()) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            properties.put("value", value);
        } catch (JSONException ignored) {
            // keys are never null here
        }
        SensorsDataAPI.sharedInstance().track(eventId, properties);
    }
}
