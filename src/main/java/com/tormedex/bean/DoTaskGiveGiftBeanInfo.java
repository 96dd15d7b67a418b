/*
 * The server's answer to a finished task: the amount given for it and the tips to show.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class DoTaskGiveGiftBeanInfo extends PublicBean<DoTaskGiveGiftBeanInfo> {

    public String amount;
    public String tips;

    @Override
    public DoTaskGiveGiftBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject == null ? null : jsonObject.optJSONObject("pri");
        if (pri != null) {
            amount = pri.optString("amount");
            tips = pri.optString("tips");
        }
        return this;
    }
}
