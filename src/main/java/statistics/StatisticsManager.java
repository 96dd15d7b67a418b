/*
 * The app's own statistics: clicks in a page's zone and book exposures and clicks, sent as events
 * of the analytics SDK.
 */
package statistics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * A click in a page (module) zone, on the item adid, with extra values and the tracking id.
     */
    public void logClick(String module, String zone, String adid, Map<String, String> values, String trackId) {
        try {
            JSONObject properties = new JSONObject().put("module", module).put("zone", zone).put("adid", adid)
                    .put("trackid", trackId);
            if (values != null) {
                for (Map.Entry<String, String> value : values.entrySet()) {
                    properties.put(value.getKey(), value.getValue());
                }
            }
            SensorsDataAPI.sharedInstance().track("dz_click", properties);
        } catch (JSONException e) {
            // every value is a string
        }
    }

    /**
     * A book shown (action "1") or tapped ("2") in a page's column.
     */
    public void logBookEvent(String module, String action, String channelId, String channelTitle, String channelPosition,
                             String columnId, String columnTitle, String columnPosition, String bookId, String bookName,
                             String bookPosition, String type, String trackInfo) {
        try {
            JSONObject properties = new JSONObject().put("module", module).put("action", action)
                    .put("channel_id", channelId).put("channel_title", channelTitle).put("channel_pos", channelPosition)
                    .put("column_id", columnId).put("column_title", columnTitle).put("column_pos", columnPosition)
                    .put("book_id", bookId).put("book_name", bookName).put("book_pos", bookPosition).put("type", type)
                    .put("track_info", trackInfo);
            SensorsDataAPI.sharedInstance().track("dz_book", properties);
        } catch (JSONException e) {
            // every value is a string
        }
    }
}
