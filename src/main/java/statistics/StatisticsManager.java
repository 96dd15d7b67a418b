/*
 * Sends the app's statistics events (page views and named events with their values) to the
 * analytics SDK.
 */
package statistics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The event with its values; trackId, when given, travels as "track_id".
     */
    public void logEvent(String event, HashMap<String, String> values, String trackId) {
        JSONObject properties = new JSONObject(values == null ? new HashMap<String, String>() : (Map<String, String>) values);
        try {
            if (trackId != null && trackId.length() > 0) {
                properties.put("track_id", trackId);
            }
        } catch (Exception e) {
            // a string value always goes in
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public void logPageView(String page, HashMap<String, String> values, String trackId) {
        HashMap<String, String> map = values == null ? new HashMap<String, String>() : new HashMap<>(values);
        map.put("page", page);
        logEvent("page_view", map, trackId);
    }

    /**
     * An event of a module, given its values in the order the server's log reads them (each as
     * "v1", "v2", ...).
     */
    public void logEvent(String event, String... values) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            map.put("v" + (i + 1), values[i] == null ? "" : values[i]);
        }
        logEvent(event, map, null);
    }
}
