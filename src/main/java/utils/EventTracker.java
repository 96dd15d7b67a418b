/*
 * Counts the app's user events (an event id, its values and a count) through the statistics
 * manager, and reports faults seen on the way.
 */
package utils;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import statistics.StatisticsManager;

public class EventTracker {

    public static void logEvent(Context context, String eventId, HashMap<String, String> values, long count) {
        HashMap<String, String> map = values == null ? new HashMap<String, String>() : new HashMap<>(values);
        map.put("count", String.valueOf(count));
        StatisticsManager.getInstance().logEvent(eventId, map, null);
    }

    public static void logEventId(Context context, String eventId) {
        logEvent(context, eventId, null, 1L);
    }

    public static void reportSslError(Context context, String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        logEvent(context, "ssl_error", map, 1L);
    }

    public static void reportException(Throwable throwable) {
        Log.e("dz", "reported", throwable);
    }

    public static void onEvent(Context context, String eventId, String label, long value) {
        try {
            SensorsDataAPI.sharedInstance().track(eventId, new JSONObject().put("label", label).put("value", value));
        } catch (JSONException e) {
            // label and value are plain values
        }
    }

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
