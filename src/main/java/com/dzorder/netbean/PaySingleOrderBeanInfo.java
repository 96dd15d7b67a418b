/*
 * The order of one chapter: the book and chapter, its price and the user's balance and vouchers
 * (all in coins).
 */
package com.dzorder.netbean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

public class PaySingleOrderBeanInfo extends PublicBean<PaySingleOrderBeanInfo> {

    public String bookId;
    public String bookName;
    public int chapterIndex;
    public String chapterName;
    public int price;
    public int remain;
    public int vouchers;
    public String rUnit;

    @Override
    public PaySingleOrderBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // Fields are read only from the "pri" object. Without it they keep their defaults (null
        // strings, zero numbers). Missing keys give "" or 0.
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            bookId = pri.optString("bookId");
            bookName = pri.optString("bookName");
            chapterIndex = pri.optInt("chapterIndex");
            chapterName = pri.optString("chapterName");
            price = pri.optInt("price");
            remain = pri.optInt("remain");
            vouchers = pri.optInt("vouchers");
            rUnit = pri.optString("rUnit");
        }
        return this;
    }

    /**
     * Vouchers count toward the price together with the balance. With price 30, remain 20 and
     * vouchers 10 the order is enough; with vouchers 9 it is not.
     */
    public boolean isEnough() {
        return remain + vouchers >= price;
    }
}
