/*
 * A coupon on offer on the share coupons screen: its amount off a recharge of at least limitPrice
 * yuan, how many are left, and what the user may do with it (status).
 */
package com.tormedex.functions.coupon.bean;

import org.json.JSONObject;

public class CouponItem {

    /**
     * The user may take it.
     */
    public static final int STATUS_CAN_GET = 0;
    /**
     * Taken: the user may apply to share it.
     */
    public static final int STATUS_GOT = 1;
    /**
     * Taken and applied for sharing.
     */
    public static final int STATUS_SHARED = 2;
    /**
     * None left.
     */
    public static final int STATUS_GONE = 3;

    public String sclId;
    public String title;
    public int price;
    public int limitPrice;
    public int stock;
    public int status;

    public CouponItem parseJSON(JSONObject json) {
        sclId = json.optString("sclId");
        title = json.optString("title");
        price = json.optInt("price");
        limitPrice = json.optInt("limitPrice");
        stock = json.optInt("stock");
        status = json.optInt("status");
        return this;
    }
}
