/*
 * The cell under the coupons on offer: where the coupons taken are found.
 */
package com.tormedex.functions.coupon.cell;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dianzhong.dxks.R;

public class CouponItemFooterView extends TextView {

    public CouponItemFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 32, 0, 32);
        setText(R.string.str_share_coupons_footer);
    }
}
