/*
 * Reply to a page of the book spend records: the page's records and whether more follow.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConsumeBookSumInfo extends PublicBean<ConsumeBookSumInfo> {

    public List<ConsumeBookSumBean> list = new ArrayList<>();
    public boolean hasMore;

    @Override
    public ConsumeBookSumInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        // A missing "pri" or "list" leaves records null, so the loop adds nothing and list stays
        // empty.
        JSONArray records = pri == null ? null : pri.optJSONArray("list");
        for (int i = 0; records != null && i < records.length(); i++) {
            list.add(new ConsumeBookSumBean().parseJSON(records.optJSONObject(i)));
        }
        // hasMore is false when "pri" is missing or lacks the key, so such a reply reports no
        // further page.
        hasMore = pri != null && pri.optBoolean("hasMore");
        return this;
    }
}
