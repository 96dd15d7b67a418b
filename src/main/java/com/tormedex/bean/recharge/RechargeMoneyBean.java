/*
 * One amount of the recharge screen: recharge_num yuan buy the coins of title; subtitle and the
 * award say what comes with it. The coupon counts say how many of the user's coupons fit it.
 */
package com.tormedex.bean.recharge;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.RechargeAwardInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RechargeMoneyBean implements Serializable {

    public String id;
    public int recharge_num;
    public String title;
    public String subtitle;
    public int view_type;
    public boolean isSelected;
    public int vip;
    public int allCouponSize;
    public int allCouponMaxPrice;
    public boolean isAllCouponsHasMatched;
    public int show_type_tip;
    public CellRechargeBean cellRechargeBean;
    public RechargeAwardInfo rechargeAwardInfo;
    /**
     * The benefits of a super VIP amount.
     */
    public List<RechargeWealInfo> weals = new ArrayList<>();

    public RechargeMoneyBean parseJSON(JSONObject json) {
        id = json.optString("id");
        recharge_num = json.optInt("recharge_num");
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        view_type = json.optInt("view_type");
        isSelected = json.optBoolean("isSelected");
        vip = json.optInt("vip");
        show_type_tip = json.optInt("show_type_tip");
        JSONObject award = json.optJSONObject("rechargeAwardInfo");
        if (award != null) {
            rechargeAwardInfo = new RechargeAwardInfo().parseJSON(award);
        }
        JSONArray list = json.optJSONArray("weals");
        for (int i = 0; list != null && i < list.length(); i++) {
            weals.add(new RechargeWealInfo().parseJSON(list.optJSONObject(i)));
        }
        return this;
    }

    public int getRecharge_num() {
        return recharge_num;
    }

    public int getView_type() {
        return view_type;
    }

    public boolean isSuperVip() {
        return vip == 1;
    }
}
