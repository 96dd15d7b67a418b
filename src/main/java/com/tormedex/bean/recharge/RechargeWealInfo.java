/*
 * One benefit that a super VIP amount of the recharge screen gives: its name, what it is and its
 * icon.
 */
package com.tormedex.bean.recharge;

import org.json.JSONObject;

import java.io.Serializable;

public class RechargeWealInfo implements Serializable {

    public String title;
    public String desc;
    public String icon;

    public RechargeWealInfo parseJSON(JSONObject json) {
        title = json.optString("title");
        desc = json.optString("desc");
        icon = json.optString("icon");
        return this;
    }
}
