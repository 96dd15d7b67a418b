/*
 * The share coupons screen's data: the coupon set and group, the header's title and note, the time
 * to the next batch (distanceMs) or, while a batch is on, to its end (countdown), and the coupons.
 */
package com.tormedex.functions.coupon.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CouponsBean extends PublicBean<CouponsBean> {

    public String setId;
    public String groupId;
    public String timeLimit;
    public String dailyNew;
    public long distanceMs;
    public long countdown;
    public List<CouponItem> robCouponList = new ArrayList<>();

    @Override
    public CouponsBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            setId = pri.optString("setId");
            groupId = pri.optString("groupId");
            timeLimit = pri.optString("timeLimit");
            dailyNew = pri.optString("dailyNew");
            distanceMs = pri.optLong("distanceMs");
            countdown = pri.optLong("countdown");
            JSONArray list = pri.optJSONArray("robCouponList");
            for (int i = 0; list != null && i < list.length(); i++) {
                robCouponList.add(new CouponItem().parseJSON(list.optJSONObject(i)));
            }
        }
        return this;
    }
}
