/*
 * Parses the reply to a gift claim, reading result, msg, tips and desc from the pri object.
 */
package com.tormedex.functions.newusergift.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 领取新人福利包
 */
public class NewUserGiftReceiveBean extends PublicBean<NewUserGiftReceiveBean> {

    public int    result;
    public String msg;
    public String tips;
    public String desc;

    @Override
    public NewUserGiftReceiveBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // When the response is not a success or has no pri object, the fields keep their defaults:
        // 0 for result and null for the strings.
        if (isSuccess()) {
            JSONObject pri = jsonObject.optJSONObject("pri");
            if (pri != null) {
                result = pri.optInt("result");
                msg = pri.optString("msg");
                tips = pri.optString("tips");
                desc = pri.optString("desc");
            }
        }
        return this;
    }
}
