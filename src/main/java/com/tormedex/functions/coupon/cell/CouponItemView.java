/*
 * The cell of a coupon on offer: its amount, title and condition, and its action: take it, then
 * apply to share it (the presenter asks the server); taken and shared or gone, it only says so.
 */
package com.tormedex.functions.coupon.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.functions.coupon.bean.CouponItem;

import v1.CouponCell;

/**
 * As a CouponCell.CellView it receives in bind a cell whose data is the coupon and whose presenter
 * does the server calls.
 */
public class CouponItemView extends FrameLayout implements CouponCell.CellView {

    public TextView priceView;
    public TextView titleView;
    public TextView conditionView;
    public TextView actionView;

    public CouponItemView(Context context) {
        super(context);
        // attachToRoot is true, so the layout becomes this frame's child and the findViewById
        // calls below find its views.
        LayoutInflater.from(context).inflate(R.layout.item_coupon, this, true);
        priceView = findViewById(R.id.tv_price);
        titleView = findViewById(R.id.tv_title);
        conditionView = findViewById(R.id.tv_condition);
        actionView = findViewById(R.id.tv_status);
    }

    @Override
    public void bind(final CouponCell cell) {
        // The cell's data must be a CouponItem, or the cast throws.
        final CouponItem item = (CouponItem) cell.data;
        priceView.setText(getContext().getString(R.string.str_coupon_price, item.price));
        titleView.setText(item.title);
        // A limitPrice of 30 is formatted into str_coupon_limit; 0 or less shows the no-limit
        // text.
        conditionView.setText(item.limitPrice > 0
                ? getContext().getString(R.string.str_coupon_limit, item.limitPrice) : getContext().getString(R.string.str_coupon_no_limit));
        // The status indexes the array directly, so the array needs an entry for each status from
        // 0 to 3; any other status throws.
        actionView.setText(getResources().getStringArray(R.array.share_coupon_actions)[item.status]);
        // Disabled views take no clicks, so shared and gone coupons never reach the listener
        // below.
        actionView.setEnabled(item.status == CouponItem.STATUS_CAN_GET || item.status == CouponItem.STATUS_GOT);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at click time; because only 0 and 1 are enabled, the else
                // branch handles STATUS_GOT.
                if (item.status == CouponItem.STATUS_CAN_GET) {
                    cell.presenter.getBonus(item);
                } else {
                    cell.presenter.applyShareBonus(item);
                }
            }
        });
    }
}
