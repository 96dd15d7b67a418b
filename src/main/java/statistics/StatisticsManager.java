/*
 * The app's statistics: page, module and book events (exposure "1", click "2") with where they
 * happened, handed to the analytics SDK as events with their properties.
 */
package statistics;

import android.app.Activity;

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

    /**
     * A book's exposure ("1") or click ("2") in a module of a page.
     */
    public void logBookEvent(String page, String action, String pageType, String pageName, String channelPos,
                             String modulePos, String moduleName, String moduleIndex, String bookId,
                             String bookName, String bookPos, String actionType, String extra) {
        send("book_event", "page", page, "action", action, "page_type", pageType, "page_name", pageName,
                "channel_pos", channelPos, "module_pos", modulePos, "module_name", moduleName,
                "module_index", moduleIndex, "book_id", bookId, "book_name", bookName, "book_pos", bookPos,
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
}
