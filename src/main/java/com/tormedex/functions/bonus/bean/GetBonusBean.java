/*
 * The server's answer to taking a coupon on offer: result 1 if taken, and the message to show.
 */
package com.tormedex.functions.bonus.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

public class GetBonusBean extends PublicBean<GetBonusBean> {

    public int result;
    public String msg;

    @Override
    public GetBonusBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (isSuccess() && pri != null) {
            result = pri.optInt("result");
            msg = pri.optString("msg");
        } else if (publicBean != null) {
            msg = publicBean.msg;
        }
        return this;
    }
}
