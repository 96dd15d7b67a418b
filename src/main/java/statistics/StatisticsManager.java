/*
 * The app's page-view log: each page view goes to the analytics SDK with the page's id and key.
 */
package statistics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormedex.fragment.main.AbsFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * A view of the fragment's page, with the extra properties of map and the track id (may be
     * null).
     */
    public void logPv(AbsFragment fragment, Map<String, String> map, String trackId) {
        try {
            JSONObject properties = new JSONObject().put("pi", fragment.getPI()).put("ps", fragment.getPS());
            if (trackId != null) {
                properties.put("trackId", trackId);
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                properties.put(entry.getKey(), entry.getValue());
            }
            SensorsDataAPI.sharedInstance().track("pv", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
