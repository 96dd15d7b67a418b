/*
 * One page of a store channel: its templates, in order.
 */
package com.tormedex.bean.Store;

import com.tormedex.bean.PublicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one channel page into TempletInfo objects, keeping the order in which the server lists
 * them.
 */
public class ChannelPageInfo extends PublicBean<ChannelPageInfo> {

    public List<TempletInfo> section = new ArrayList<>();

    @Override
    public ChannelPageInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // jsonObject must not be null here; a missing "pri" or "section" leaves section empty.
        JSONObject pri = jsonObject.optJSONObject("pri");
        JSONArray array = pri == null ? null : pri.optJSONArray("section");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject templet = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so section can be shorter than
                // the array.
                if (templet != null) {
                    section.add(new TempletInfo().parseJSON(templet));
                }
            }
        }
        return this;
    }
}
