/*
 * The retention offer's marker at the bottom of the screen: the same icon and count-down text as
 * the side one (RechargeMarkOneView), laid out by the retention view along the bottom edge.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;

public class RechargeMarkTwoView extends RechargeMarkOneView {

    public RechargeMarkTwoView(Context context) {
        this(context, null);
    }

    public RechargeMarkTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
