/*
 * Shown in place of a coupon list that holds none.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dianzhong.dxks.R;

public class RechargeCouponEmptyView extends TextView {

    public RechargeCouponEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.str_coupon_empty);
    }
}
