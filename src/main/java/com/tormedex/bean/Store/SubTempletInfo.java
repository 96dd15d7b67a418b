/*
 * One item of a store template: a book (cover, title, author, marks), a tab holding its own
 * items, or a link, with the action that tapping it runs.
 */
package com.tormedex.bean.Store;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SubTempletInfo extends BaseBean<SubTempletInfo> {

    public String id;
    /**
     * "1" when the item opens what its action names rather than itself.
     */
    public String type;
    public String title;
    public String subtitle;
    public String titlecolor;
    public String desc;
    public String author;
    public String score;
    public String clickNum;
    public String tabId;
    /**
     * "1" VIP book, "2" free book, "3" limited-time free.
     */
    public String bookType;
    public boolean isSing;
    public String commonType;
    public ArrayList<String> img_url;
    public List<String> book_marks;
    public ArrayList<SubTempletInfo> items;
    public TempletActionInfo action;
    public SensorInfo sensor_info;
    /**
     * Whether the tab is the selected one of its Xm0 tab row.
     */
    public boolean isXm0Selected;
    /**
     * Whether the tab is the selected one of its Jjsj0 sub-title row.
     */
    public boolean isSj14Selected;
    /**
     * The corner mark of a topic tile.
     */
    public String subscript;
    /**
     * The size the image is drawn at (its aspect), in dp.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * A limited offer (db1): how many there are, how many are taken, its notice and struck-out
     * price.
     */
    public long limit;
    public long has_got;
    public String warn;
    public String del_line;

    public boolean isVipBook() {
        return "1".equals(bookType);
    }

    public boolean isFreeBookOrUser() {
        return "2".equals(bookType);
    }

    public boolean isLimitFree() {
        return "3".equals(bookType);
    }

    public boolean isSingBook() {
        return isSing;
    }

    /**
     * The kind of element a log entry reports this item as.
     */
    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }

    public String getCommenActionType() {
        return commonType;
    }

    @Override
    public SubTempletInfo parseJSON(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        type = jsonObject.optString("type");
        title = jsonObject.optString("title");
        subtitle = jsonObject.optString("subtitle");
        titlecolor = jsonObject.optString("titlecolor");
        desc = jsonObject.optString("desc");
        author = jsonObject.optString("author");
        score = jsonObject.optString("score");
        clickNum = jsonObject.optString("clickNum");
        tabId = jsonObject.optString("tabId");
        bookType = jsonObject.optString("bookType");
        isSing = jsonObject.optBoolean("isSing");
        subscript = jsonObject.optString("subscript");
        imageWidth = jsonObject.optInt("imageWidth");
        imageHeight = jsonObject.optInt("imageHeight");
        limit = jsonObject.optLong("limit");
        has_got = jsonObject.optLong("has_got");
        warn = jsonObject.optString("warn");
        del_line = jsonObject.optString("del_line");
        img_url = strings(jsonObject.optJSONArray("img_url"));
        book_marks = strings(jsonObject.optJSONArray("book_marks"));
        items = parseItems(jsonObject.optJSONArray("items"));
        JSONObject actionObject = jsonObject.optJSONObject("action");
        if (actionObject != null) {
            action = new TempletActionInfo().parseJSON(actionObject);
        }
        JSONObject sensorObject = jsonObject.optJSONObject("sensor_info");
        if (sensorObject != null) {
            sensor_info = new SensorInfo().parseJSON(sensorObject);
        }
        return this;
    }

    public static ArrayList<SubTempletInfo> parseItems(JSONArray array) {
        ArrayList<SubTempletInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new SubTempletInfo().parseJSON(item));
                }
            }
        }
        return list;
    }

    public static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
