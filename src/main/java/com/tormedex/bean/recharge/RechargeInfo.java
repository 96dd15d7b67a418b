/*
 * The recharge screen's data: the user's balance, the pay ways with their amounts, the user's
 * recharge coupons and the note to show; the retention page to show on leaving unpaid, where the
 * server sends one, with its offer's time in seconds.
 */
package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RechargeInfo extends PublicBean<RechargeInfo> {

    public int balance;
    public String tip;
    public List<RechargeListBean> payWays = new ArrayList<>();
    public List<CouponBean> coupons = new ArrayList<>();
    public String retainUrl;
    public int retainTime;

    @Override
    public RechargeInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri == null) {
            return this;
        }
        balance = pri.optInt("balance");
        tip = pri.optString("tip");
        retainUrl = pri.optString("retainUrl");
        retainTime = pri.optInt("retainTime");
        JSONArray ways = pri.optJSONArray("payWays");
        for (int i = 0; ways != null && i < ways.length(); i++) {
            payWays.add(new RechargeListBean().parseJSON(ways.optJSONObject(i)));
        }
        JSONArray list = pri.optJSONArray("coupons");
        for (int i = 0; list != null && i < list.length(); i++) {
            coupons.add(new CouponBean().parseJSON(list.optJSONObject(i)));
        }
        return this;
    }
}
