/*
 * The coupon picker's rows: a coupon (none for the row that uses no coupon) and whether it is the
 * one chosen.
 */
package model;

import com.tormedex.bean.recharge.CouponBean;

public class CouponModel {

    public static class CouponItem {
        public CouponBean coupon;
        public boolean selected;

        public CouponItem(CouponBean coupon, boolean selected) {
            this.coupon = coupon;
            this.selected = selected;
        }
    }
}
