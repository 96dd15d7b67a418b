/*
 * The row under the last page of coupons: it says there are no more.
 */
package com.tormedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;

public class CouponFooterView extends FrameLayout {

    public CouponFooterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.page_loading_footer, this, true);
        ((TextView) findViewById(R.id.textview)).setText(R.string.no_more_data);
        findViewById(R.id.loadding).setVisibility(GONE);
    }
}
