/*
 * Sends the store's recommendation events (exposure "1", click "2") with their ids and places to
 * the analytics SDK.
 */
package i2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {

    public static void trackExposure(String event, String expId, String strategyId, String retrieveId, String logId,
                                     String page, String channelName, String moduleName, int position, String adId,
                                     String adType, String bookId, String bookName, boolean notOnShelf, String source,
                                     String kind, String channelId, String channelTitle, String channelPosition,
                                     String moduleId, String moduleTitle, String containerLoc, String moduleLoc,
                                     String actionType) {
        trackClick(event, expId, strategyId, retrieveId, logId, page, channelName, moduleName, position, adId, adType,
                bookId, bookName, notOnShelf, source, kind, channelId, channelTitle, channelPosition, moduleId,
                moduleTitle, containerLoc, moduleLoc, actionType);
    }

    /**
     * A tap on a named element of a screen.
     */
    public static void trackElementClick(String elementName) {
        try {
            SensorsDataAPI.sharedInstance().track("element_click", new JSONObject().put("element_name", elementName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event's kind ("1" exposure, "2" click) travels in its properties.
     */
    public static void trackClick(String event, String expId, String strategyId, String retrieveId, String logId,
                                  String page, String channelName, String moduleName, int position, String adId,
                                  String adType, String bookId, String bookName, boolean notOnShelf, String source,
                                  String kind, String channelId, String channelTitle, String channelPosition,
                                  String moduleId, String moduleTitle, String containerLoc, String moduleLoc,
                                  String actionType) {
        try {
            JSONObject properties = new JSONObject()
                    .put("exp_id", expId).put("strategy_id", strategyId).put("retrieve_id", retrieveId)
                    .put("log_id", logId).put("page", page).put("channel_name", channelName)
                    .put("module_name", moduleName).put("position", position).put("ad_id", adId)
                    .put("ad_type", adType).put("book_id", bookId).put("book_name", bookName)
                    .put("not_on_shelf", notOnShelf).put("source", source).put("kind", kind)
                    .put("channel_id", channelId).put("channel_title", channelTitle)
                    .put("channel_position", channelPosition).put("module_id", moduleId)
                    .put("module_title", moduleTitle).put("container_loc", containerLoc)
                    .put("module_loc", moduleLoc).put("action_type", actionType);
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (JSONException e) {
            // every value is a string, number or boolean
        }
    }

    /**
     * A tap on the named element.
     */
    public static void trackClick(String element) {
        track("element_click", "element", element);
    }

    /**
     * The title a page of the screen shows.
     */
    public static void trackTitle(String screen, String title) {
        track("page_title", screen, title);
    }

    /**
     * An event of the coupon centre: the coupon, the activity, the coupon set and its group.
     */
    public static void track(String event, String sclId, String activityId, String setId, String groupId) {
        try {
            SensorsDataAPI.sharedInstance().track(event, new JSONObject().put("scl_id", sclId)
                    .put("activity_id", activityId).put("set_id", setId).put("group_id", groupId));
        } catch (JSONException e) {
            // string values always go in
        }
    }

    /**
     * A video of the video list: its action ("play" tapped, "开始" started, "结束" ended), the list
     * it plays in, the play position in milliseconds where it ended ("" otherwise) and its book.
     */
    public static void trackVideo(String action, String source, String position, String bookId, String bookName) {
        try {
            SensorsDataAPI.sharedInstance().track("video_play", new JSONObject().put("action", action).put("source", source)
                    .put("position", position).put("book_id", bookId).put("book_name", bookName));
        } catch (JSONException e) {
            // every value is a string
        }
    }

    private static void track(String event, String key, String value) {
        try {
            SensorsDataAPI.sharedInstance().track(event, new JSONObject().put(key, value));
        } catch (JSONException e) {
            // a string value always goes in
        }
    }

    public static void trackEvent(String event) {
        SensorsDataAPI.sharedInstance().track(event, new JSONObject());
    }

    /**
     * An event of a screen's module, with the element and the book it names.
     */
    public static void track(String event, String page, String pageId, String module, String element, String bookId,
                             String bookName, String source) {
        try {
            SensorsDataAPI.sharedInstance().track(event, new JSONObject().put("page", page).put("page_id", pageId)
                    .put("module", module).put("element", element).put("book_id", bookId).put("book_name", bookName)
                    .put("source", source));
        } catch (JSONException e) {
            // every value is a string
        }
    }

    /**
     * A recharge tapped at the entry position, with its channel and pay way.
     */
    public static void track(String channelId, String payType, int position) {
        try {
            SensorsDataAPI.sharedInstance().track("recharge_click", new JSONObject().put("channel_id", channelId)
                    .put("pay_type", payType).put("position", position));
        } catch (JSONException e) {
            // strings and a number always go in
        }
    }

    /**
     * An action (e.g. a tap) on an element of a recharge page, with the book and chapter and the
     * recharge's channel and pay way.
     */
    public static void track(String action, String element, int position, String module, String moduleTitle,
                             String bookId, String bookName, String chapterId, String channelId, String payType) {
        try {
            SensorsDataAPI.sharedInstance().track("recharge_action", new JSONObject().put("action", action)
                    .put("element", element).put("position", position).put("module", module)
                    .put("module_title", moduleTitle).put("book_id", bookId).put("book_name", bookName)
                    .put("chapter_id", chapterId).put("channel_id", channelId).put("pay_type", payType));
        } catch (JSONException e) {
            // strings and a number always go in
        }
    }
}
