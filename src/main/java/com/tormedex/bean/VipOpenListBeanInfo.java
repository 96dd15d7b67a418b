/*
 * The VIP purchase page's info from the server: its packages (the first one selected), pay ways,
 * benefits, gift tips and the agreement's address.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fills every list from "pri" in a fixed order, packages first and svip packages next, so that the
 * svip step can see whether any VIP package exists when it picks the preselected one.
 */
public class VipOpenListBeanInfo extends PublicBean<VipOpenListBeanInfo> {

    public ArrayList<VipOpenListBean> vipList = new ArrayList<>();
    public ArrayList<SuperMoneyBean> svipList = new ArrayList<>();
    public ArrayList<SuperPayWayBean> payWays = new ArrayList<>();
    public ArrayList<VipQyInfo> qyList = new ArrayList<>();
    public ArrayList<VipTopTipBean> gifts = new ArrayList<>();
    public String agreementUrl;
    /**
     * True only when "sVipAutoPay" reads as the integer 1; a missing key reads as 0 and gives
     * false.
     */
    public boolean sVipAutoPay;

    public boolean isSVipAutoPay() {
        return sVipAutoPay;
    }

    @Override
    public VipOpenListBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        // Without "pri" only publicBean is set; every list stays empty and agreementUrl stays
        // null.
        if (pri == null) {
            return this;
        }
        agreementUrl = pri.optString("agreementUrl");
        sVipAutoPay = pri.optInt("sVipAutoPay") == 1;
        JSONArray list = pri.optJSONArray("packages");
        // Each entry must be a JSON object, because VipOpenListBean.parseJSON calls optString on
        // the value it receives.
        for (int i = 0; list != null && i < list.length(); i++) {
            VipOpenListBean bean = new VipOpenListBean().parseJSON(list.optJSONObject(i));
            // Preselects the first package: with three packages, only index 0 gets isSelected
            // true.
            bean.isSelected = i == 0;
            vipList.add(bean);
        }
        list = pri.optJSONArray("svipPackages");
        for (int i = 0; list != null && i < list.length(); i++) {
            SuperMoneyBean bean = new SuperMoneyBean().parseJSON(list.optJSONObject(i));
            // At most one package across both lists starts selected. For example, with 2 VIP and 3
            // svip packages, every svip package is false; with 0 VIP packages, svip index 0 is
            // true. This test relies on the packages loop having run first.
            bean.isSelected = i == 0 && vipList.isEmpty();
            svipList.add(bean);
        }
        list = pri.optJSONArray("payWays");
        for (int i = 0; list != null && i < list.length(); i++) {
            SuperPayWayBean bean = new SuperPayWayBean().parseJSON(list.optJSONObject(i));
            // The first pay way is preselected, apart from the package selection.
            bean.isSelected = i == 0;
            payWays.add(bean);
        }
        list = pri.optJSONArray("benefits");
        for (int i = 0; list != null && i < list.length(); i++) {
            qyList.add(new VipQyInfo().parseJSON(list.optJSONObject(i)));
        }
        // Replaces gifts instead of appending to it; a missing "gifts" array gives an empty list.
        gifts = VipTopTipBean.parseList(pri.optJSONArray("gifts"));
        return this;
    }

    /**
     * One VIP package: its term, price now, price note, original price and discount badge.
     */
    public static class VipOpenListBean {
        public String id;
        public String deadline;
        public String price_cur;
        public String priceDes;
        public String price_source;
        public String discount;
        public int autoKf;
        public boolean isSelected;

        /**
         * True only when autoKf is 1; a missing "autoKf" reads as 0.
         */
        public boolean isAutoKf() {
            return autoKf == 1;
        }

        /**
         * json must not be null; missing string keys leave their fields as empty strings.
         */
        public VipOpenListBean parseJSON(JSONObject json) {
            id = json.optString("id");
            deadline = json.optString("deadline");
            price_cur = json.optString("price_cur");
            priceDes = json.optString("priceDes");
            price_source = json.optString("price_source");
            discount = json.optString("discount");
            autoKf = json.optInt("autoKf");
            return this;
        }
    }

    /**
     * A gift the purchase gives: its picture, title and description.
     */
    public static class VipTopTipBean {
        public String img;
        public String title;
        public String des;

        /**
         * A null array gives an empty list; each entry must be a JSON object, since optString is
         * called on the result of optJSONObject.
         */
        public static ArrayList<VipTopTipBean> parseList(JSONArray list) {
            ArrayList<VipTopTipBean> beans = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject json = list.optJSONObject(i);
                VipTopTipBean bean = new VipTopTipBean();
                bean.img = json.optString("img");
                bean.title = json.optString("title");
                bean.des = json.optString("des");
                beans.add(bean);
            }
            return beans;
        }
    }
}
