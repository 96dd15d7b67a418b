/*
 * What tapping a template or an item does: its type names the screen to open (a book, a web page,
 * a list, the video list) and data_id, url and title say what to show there.
 */
package com.tormedex.bean.Store;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class TempletActionInfo extends BaseBean<TempletActionInfo> {

    public static final String TYPE_BOOK = "1";
    public static final String TYPE_WEB = "2";
    public static final String TYPE_LIST = "3";
    /**
     * The video list, starting with the video of the data_id book.
     */
    public static final String TYPE_VIDEO = "6";

    public String type;
    public String data_id;
    public String url;
    public String title;
    /**
     * The date a ranking's list was drawn up (phb4).
     */
    public String rankDate;

    /**
     * The action type under which clicks are logged.
     */
    public String getCommenActionType() {
        return type;
    }

    @Override
    public TempletActionInfo parseJSON(JSONObject jsonObject) {
        type = jsonObject.optString("type");
        data_id = jsonObject.optString("data_id");
        url = jsonObject.optString("url");
        title = jsonObject.optString("title");
        rankDate = jsonObject.optString("rankDate");
        return this;
    }
}
