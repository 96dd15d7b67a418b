/*
 * Shows a fixed-height row in the recharge page's coupon chooser, with a selection check, and
 * passes its bound coupon item to the listener on tap. The constructor inflates the layout and
 * then wires the click handler. setCouponItem must be called before a tap does anything, because
 * the handler ignores clicks while couponItem is null.
 */
package com.tormedex.view.recharge;

import utils.DensityUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianzhong.dxks.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import model.CouponModel;

import ui.CouponSelectListener;

/**
 * Description:充值页面选择优惠券列表项
 */
public class RechargeNoCouponItemView extends RelativeLayout {
    /**
     * Set by setCouponItem and null until then; the click handler skips the listener while it is
     * null.
     */
    public CouponModel.CouponItem couponItem;//数据bean
    public Context context;
    public ImageView imageView;
    public long lastClickTime = 0;
    public CouponSelectListener selectListener;

    /**
     * 构造方法
     *
     * @param context        context
     * @param selectListener 回调
     */
    public RechargeNoCouponItemView(Context context, CouponSelectListener selectListener) {
        super(context);
        this.context = context;
        this.selectListener = selectListener;
        initView();
        initAdditional();
        initListener();
    }

    public final void initAdditional() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of 48 dp, converted to pixels, whatever the parent asked for; the
        // width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 48),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 绑定数据
     *
     * @param listBean 数据bean
     */
    public void setCouponItem(CouponModel.CouponItem listBean) {
        this.couponItem = listBean;
        // Only the check image reflects the item's selected flag; the row shows no other coupon
        // data, so the layout's text comes from the inflated resource alone.
        imageView.setSelected(listBean.selected);
    }

    public final void initView() {
        setBackgroundResource(R.drawable.com_recharge_all);
        int miniPadding = DensityUtil.dip2px(context, 15);
        setPadding(miniPadding, 0, 0, 0);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_nocoupon_item, this);
        imageView = rootView.findViewById(R.id.imageview);
    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is called only when more than 500 ms separate now from
                // lastClickTime and an item is bound.
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    lastClickTime = System.currentTimeMillis();
                    if (couponItem != null) {
                        selectListener.selectCouponBean(couponItem);
                    }
                }
                // Analytics tracking runs on every tap, including ones that did not reach the
                // listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
