/*
 * One template of a store page: its type (which section shows it), title, action and items.
 */
package com.tormedex.bean.Store;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

import java.util.ArrayList;

public class TempletInfo extends BaseBean<TempletInfo> {

    public String id;
    public String type;
    public String title;
    /**
     * The selected tab of a tabbed template.
     */
    public String tab_id;
    /**
     * End of the template's countdown, in epoch milliseconds; 0 for none.
     */
    public long counter;
    public TempletActionInfo action;
    public ArrayList<SubTempletInfo> items;

    public boolean isContainItems() {
        return items != null && !items.isEmpty();
    }

    @Override
    public TempletInfo parseJSON(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        type = jsonObject.optString("type");
        title = jsonObject.optString("title");
        tab_id = jsonObject.optString("tab_id");
        counter = jsonObject.optLong("counter");
        JSONObject actionObject = jsonObject.optJSONObject("action");
        action = actionObject == null ? new TempletActionInfo() : new TempletActionInfo().parseJSON(actionObject);
        items = SubTempletInfo.parseItems(jsonObject.optJSONArray("items"));
        return this;
    }
}
