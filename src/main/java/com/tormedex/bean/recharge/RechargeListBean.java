/*
 * One pay way of the recharge screen (its name, icon and tip) with the amounts it offers.
 */
package com.tormedex.bean.recharge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the recharge reply's payWays, parsed from one JSON object. When the server leaves
 * out isSelected and isOtherWay, they are false, and the text fields are empty.
 */
public class RechargeListBean implements Serializable {

    public String id;
    public String name;
    public String icon;
    public String typeTips;
    public boolean isSelected;
    public boolean isOtherWay;
    /**
     * Filled from the "moneys" array in reply order. getRechargeMoneyList returns this same list,
     * so callers see and share the parsed amounts.
     */
    public List<RechargeMoneyBean> rechargeMoneyList = new ArrayList<>();

    public RechargeListBean parseJSON(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        icon = json.optString("icon");
        typeTips = json.optString("typeTips");
        // optBoolean gives false when the key is missing, so a pay way is unselected unless the
        // server marks it.
        isSelected = json.optBoolean("isSelected");
        isOtherWay = json.optBoolean("isOtherWay");
        JSONArray moneys = json.optJSONArray("moneys");
        // A missing "moneys" array leaves the list empty. Each present entry is parsed by
        // RechargeMoneyBean, so the amounts stay in the server's order.
        for (int i = 0; moneys != null && i < moneys.length(); i++) {
            rechargeMoneyList.add(new RechargeMoneyBean().parseJSON(moneys.optJSONObject(i)));
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTypeTips() {
        return typeTips;
    }

    public List<RechargeMoneyBean> getRechargeMoneyList() {
        return rechargeMoneyList;
    }
}
