/*
 * A recharge coupon of the user: type 0 takes price yuan off a recharge of at least limitPrice
 * yuan (0: of any amount).
 */
package com.tormedex.bean.recharge;

import org.json.JSONObject;

import java.io.Serializable;

public class CouponBean implements Serializable {

    public String id;
    public int type;
    public int price;
    public int limitPrice;
    public String title;

    public CouponBean parseJSON(JSONObject json) {
        id = json.optString("id");
        type = json.optInt("type");
        price = json.optInt("price");
        limitPrice = json.optInt("limitPrice");
        title = json.optString("title");
        return this;
    }

    /**
     * Whether the coupon takes something off a recharge of the amount.
     */
    public boolean fits(int amount) {
        return amount >= limitPrice && amount > price;
    }
}
