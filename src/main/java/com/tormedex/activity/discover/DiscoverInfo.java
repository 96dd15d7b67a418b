/*
 * The discover page from the server: its entries, each a title, a description and the address of
 * the page it opens.
 */
package com.tormedex.activity.discover;

import com.tormedex.bean.PublicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DiscoverInfo extends PublicBean<DiscoverInfo> {

    public List<JSONObject> items = new ArrayList<>();

    @Override
    public DiscoverInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject == null ? null : jsonObject.optJSONObject("pri");
        JSONArray list = pri == null ? null : pri.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            items.add(list.optJSONObject(i));
        }
        return this;
    }

    public boolean isSuccess() {
        return publicBean != null && "0".equals(publicBean.getStatus());
    }

    public boolean isExistData() {
        return !items.isEmpty();
    }
}
