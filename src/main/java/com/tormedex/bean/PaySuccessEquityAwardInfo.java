/*
 * The server's answer for a paid order's rewards: the page's title and the rewards.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessEquityAwardInfo extends PublicBean<PaySuccessEquityAwardInfo> {

    public String title;
    /**
     * Starts empty and parseJSON only appends to it, so each instance should be parsed once.
     */
    public List<EquityAwardItemInfo> list = new ArrayList<>();

    @Override
    public PaySuccessEquityAwardInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // A null reply or one without "pri" leaves title null and list empty, with only the pub
        // envelope read.
        JSONObject pri = jsonObject == null ? null : jsonObject.optJSONObject("pri");
        if (pri != null) {
            title = pri.optString("title");
            JSONArray items = pri.optJSONArray("list");
            // A missing "list" array adds nothing, and an entry that is not a JSON object is
            // handed on as null to EquityAwardItemInfo.parseJSON.
            for (int i = 0; items != null && i < items.length(); i++) {
                list.add(new EquityAwardItemInfo().parseJSON(items.optJSONObject(i)));
            }
        }
        return this;
    }

    /**
     * True only when a pub envelope was parsed and its status is exactly "0"; a missing status is
     * stored as null and gives false.
     */
    public boolean isSuccess() {
        return publicBean != null && "0".equals(publicBean.getStatus());
    }
}
