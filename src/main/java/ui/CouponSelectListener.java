/*
 * Told which row of the coupon picker was chosen.
 */
package ui;

import model.CouponModel;

public interface CouponSelectListener {

    void selectCouponBean(CouponModel.CouponItem item);
}
