/*
 * The server's answer to a paid VIP package: its message and the gifts the purchase gave.
 */
package com.tormedex.bean;

import org.json.JSONObject;

import java.util.ArrayList;

public class VipOpenResultBean extends PublicBean<VipOpenResultBean> {

    public String msg;
    public ArrayList<VipOpenListBeanInfo.VipTopTipBean> gifts = new ArrayList<>();

    @Override
    public VipOpenResultBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            msg = pri.optString("msg");
            gifts = VipOpenListBeanInfo.VipTopTipBean.parseList(pri.optJSONArray("gifts"));
        }
        return this;
    }
}
