/*
 * One super-VIP package of the VIP purchase page: term, price, price note and discount badge.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * isSelected is never read from JSON; VipOpenListBeanInfo sets it, and it marks the first svip
 * package as selected only when no VIP package was parsed.
 */
public class SuperMoneyBean {

    public String id;
    public String deadline;
    public String price;
    public String price_des;
    public String discount;
    public boolean isSelected;

    public String getDeadline() {
        return deadline;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_des() {
        return price_des;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * json must not be null; each missing key leaves its field as the empty string, and the method
     * returns this so that parsing and adding to a list fit in one step.
     */
    public SuperMoneyBean parseJSON(JSONObject json) {
        id = json.optString("id");
        deadline = json.optString("deadline");
        price = json.optString("price");
        price_des = json.optString("price_des");
        discount = json.optString("discount");
        return this;
    }
}
