/*
 * Sends the app's statistics events (page views and named events with their values) to the
 * analytics SDK.
 */
package statistics;

import android.app.Activity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormedex.fragment.main.AbsFragment;

import org.json.JSONException;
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
     * A tap on the zone of a module (page), with the ad id and extra values, if any.
     */
    public void logClick(String module, String zone, String adId, Map<String, String> extras, String trackId) {
        try {
            JSONObject properties = new JSONObject().put("module", module).put("zone", zone).put("adid", adId)
                    .put("trackid", trackId);
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            SensorsDataAPI.sharedInstance().track("click", properties);
        } catch (JSONException e) {
            // every value is a string
        }
    }

    /**
     * A tap with the page, column and content that it fell on.
     */
    public void logClickWithPosition(String pageId, String pageType, String pageCode, String pageName,
                                     String columnPos, String columnId, String columnName, String contentPos,
                                     String contentId, String contentName, String contentType, String clickType,
                                     String sessionId) {
        try {
            JSONObject properties = new JSONObject().put("page_id", pageId).put("page_type", pageType)
                    .put("page_code", pageCode).put("page_name", pageName).put("column_pos", columnPos)
                    .put("column_id", columnId).put("column_name", columnName).put("content_pos", contentPos)
                    .put("content_id", contentId).put("content_name", contentName)
                    .put("content_type", contentType).put("click_type", clickType).put("session_id", sessionId);
            SensorsDataAPI.sharedInstance().track("click_position", properties);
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

    /**
     * An event with its own properties; extra is the page's extra info, if any.
     */
    public void trackEvent(String event, Map<String, String> properties, String extra) {
        JSONObject json = new JSONObject();
        try {
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("extra", extra);
        } catch (JSONException e) {
            // keys and values are strings
        }
        SensorsDataAPI.sharedInstance().track(event, json);
    }

    /**
     * A module's exposure ("1") or click ("2") on a page, with the item it concerns.
     */
    public void logModuleEvent(String page, String action, String pageType, String pageName, String channelPos,
                               String modulePos, String moduleName, String moduleIndex, String itemId,
                               String itemName, String itemPos, String actionType, String extra) {
        send("module_event", "page", page, "action", action, "page_type", pageType, "page_name", pageName,
                "channel_pos", channelPos, "module_pos", modulePos, "module_name", moduleName,
                "module_index", moduleIndex, "item_id", itemId, "item_name", itemName, "item_pos", itemPos,
                "action_type", actionType, "extra", extra);
    }

    public void logModuleClick(String page, String module, String position, Map<String, String> properties, String extra) {
        onEvent(page, module, position, properties, extra);
    }

    /**
     * A tap on a page's element.
     */
    public void onEvent(String page, String element, String position, Map<String, String> properties, String extra) {
        JSONObject json = new JSONObject();
        try {
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("page", page).put("element", element).put("position", position).put("extra", extra);
        } catch (JSONException e) {
            // keys and values are strings
        }
        SensorsDataAPI.sharedInstance().track("click_event", json);
    }

    /**
     * A page view of the screen, with its own properties.
     */
    public void logEvent(Activity activity, Map<String, String> properties, String extra) {
        onEvent(activity.getClass().getSimpleName(), "pv", "", properties, extra);
    }

    private void send(String event, String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // keys and values are strings
        }
        SensorsDataAPI.sharedInstance().track(event, json);
    }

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

    /**
     * An event of the recharge screens (book, action, chapter, module, scene, item, pay way...),
     * its values in the order the server's log reads them.
     */
    public void track(String... values) {
        logEvent("recharge_event", values);
    }
}
