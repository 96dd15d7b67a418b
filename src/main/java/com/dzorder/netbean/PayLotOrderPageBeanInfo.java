/*
 * The batch order of a book from a chapter on: the chapters left, the price of one (in coins,
 * as text), the user's balance and vouchers, and the batches offered with their discounts.
 * versionType 1 asks for the seek bar panel.
 */
package com.dzorder.netbean;

import com.tormedex.bean.PublicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class PayLotOrderPageBeanInfo extends PublicBean<PayLotOrderPageBeanInfo> {

    public String bookId;
    public String bookName;
    public int chapterIndex;
    public String price;
    public int remain;
    public int vouchers;
    public String rUnit;
    public int remain_chapter_num;
    public int remain_chapter_limit_switch;
    public int versionType;
    public ArrayList<LotOrderBean> lotOrderBeans = new ArrayList<>();

    @Override
    public PayLotOrderPageBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            bookId = pri.optString("bookId");
            bookName = pri.optString("bookName");
            chapterIndex = pri.optInt("chapterIndex");
            price = pri.optString("price");
            remain = pri.optInt("remain");
            vouchers = pri.optInt("vouchers");
            rUnit = pri.optString("rUnit");
            remain_chapter_num = pri.optInt("remain_chapter_num");
            remain_chapter_limit_switch = pri.optInt("remain_chapter_limit_switch");
            versionType = pri.optInt("versionType");
            JSONArray lots = pri.optJSONArray("lotOrderBeans");
            for (int i = 0; lots != null && i < lots.length(); i++) {
                lotOrderBeans.add(new LotOrderBean().parseJSON(lots.optJSONObject(i)));
            }
        }
        return this;
    }

    /**
     * One batch: afterNum chapters, its range of counts and discount, and whether the balance
     * covers it (action "1") or not ("3").
     */
    public static class LotOrderBean implements Serializable {
        public int afterNum;
        public String chapter_num_range;
        public String discount;
        public String discountRate;
        public String tips;
        public String totalPriceTips;
        public String discountTips;
        public String totalPrice;
        public String discountPrice;
        public String action;
        public String actionTips;

        public LotOrderBean parseJSON(JSONObject json) {
            afterNum = json.optInt("afterNum");
            chapter_num_range = json.optString("chapter_num_range");
            discount = json.optString("discount");
            discountRate = json.optString("discountRate");
            tips = json.optString("tips");
            totalPriceTips = json.optString("totalPriceTips");
            discountTips = json.optString("discountTips");
            totalPrice = json.optString("totalPrice");
            discountPrice = json.optString("discountPrice");
            action = json.optString("action");
            actionTips = json.optString("actionTips");
            return this;
        }
    }
}
