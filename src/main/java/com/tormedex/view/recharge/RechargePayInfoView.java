/*
 * Drives the coupon row of the recharge page: it shows either the chosen coupon's discount, a hint
 * about unused coupons, or a reason coupons cannot apply, and it opens the coupon picker on tap.
 * The host sets the callback and money bean, then calls bindCoupon with a load type that picks one
 * of these states. updateCouponLayout can hide the row when the selected amount cannot take a
 * coupon. The selected coupon kept here is what getSelectCouponId reports and what the picker is
 * launched with.
 */
package com.tormedex.view.recharge;

import util.ColoredTextBuilder;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeBuyVipInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import ui.RechargeCallback;

import app.presenter.RechargePresenter;

/**
 * 查看更多优惠券view
 */
public class RechargePayInfoView extends LinearLayout {
    /**
     * Set only by bindCoupon; cleared for load types 1, 2, 4 and 5, and left unchanged for type 3
     * when no coupon is passed.
     */
    public CouponBean selectedCoupon;
    /**
     * Time of the last tap on the coupon row, updated on every tap whether or not the picker
     * opened.
     */
    public long lastClickTime = 0;
    public TextView couponPriceText;
    public TextView couponTipText;
    public TextView couponNotUsedText;
    public View couponArrow;
    public View couponLayout;
    public View couponUsedLayout;
    public View couponNotUsedLayout;
    public Context context;
    /**
     * Passed unchanged to the coupon picker on tap.
     */
    public Map<String, List<CouponBean>> couponMap;

    public void setPresenter(RechargePresenter presenter) {
    }
    public RechargeCallback listUI;
    /**
     * Read by bindCoupon for the coupon count and maximum discount, so it must be set before load
     * type 2 or 5 is bound.
     */
    public RechargeMoneyBean moneyBean;

    /**
     * 构造方法
     *
     * @param context context
     */
    public RechargePayInfoView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context context
     * @param attrs   attrs
     */
    public RechargePayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAdditional();
        initListener();
    }


    /**
     * 获取选中优惠券的id
     *
     * @return 选中优惠券的id
     */
    public String getSelectCouponId() {
        // With no selected coupon this returns an empty string rather than null.
        if (selectedCoupon != null) {
            return selectedCoupon.id;
        }
        return "";
    }

    public final void initAdditional() {
    }

    /**
     * 设置列表回调
     *
     * @param listUI listUI
     */
    public void setListUI(RechargeCallback listUI) {
        this.listUI = listUI;
    }

    /**
     * setMoneyBean
     *
     * @param moneyBean moneyBean
     */
    public void setMoneyBean(RechargeMoneyBean moneyBean) {
        this.moneyBean = moneyBean;
    }

    public final void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_rechargepayinfo, this);
        couponPriceText = rootView.findViewById(R.id.tv_coupon_price);
        couponTipText = rootView.findViewById(R.id.tv_coupon_tip);
        couponArrow = rootView.findViewById(R.id.tv_coupon_arrow);
        couponLayout = rootView.findViewById(R.id.ll_coupon);
        couponUsedLayout = rootView.findViewById(R.id.ll_coupon_used);
        couponNotUsedLayout = rootView.findViewById(R.id.ll_coupon_not_used);
        couponNotUsedText = rootView.findViewById(R.id.tv_coupon_not_used);
    }


    public final void initListener() {
        couponLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A tap within 500 ms of any earlier tap does nothing.
                if ((currentTime - lastClickTime) > 500) {
                    // Casts the context to Activity, so the view must live in one; the picker
                    // starts with request code 1001, and its result returns to that activity.
                    RechargeCouponActivity.launch((Activity) context, couponMap, selectedCoupon, 1001);
                }
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 充值金额改变通知优惠券的布局改动
     */
    public void updateCouponLayout(RechargeMoneyBean moneyBean, RechargeBuyVipInfo buyVipInfo) {
        this.moneyBean = moneyBean;
        // Hides the row for super-VIP amounts, for beans with a cellRechargeBean, or when not all
        // coupons have matched; this method never shows the row again, which is left to
        // bindCoupon.
        if (moneyBean.isSuperVip() || moneyBean.cellRechargeBean != null || !moneyBean.isAllCouponsHasMatched) {
            couponLayout.setVisibility(GONE);
        }
    }

    /**
     * bindCoupon
     *
     * @param couponMap      couponMap
     * @param value          value
     * @param couponLoadType couponLoadType
     * @param couponDesc     couponDesc
     */
    public void bindCoupon(Map<String, List<CouponBean>> couponMap, CouponBean value, int couponLoadType, String couponDesc) {
        this.couponMap = couponMap;
        // The row is made visible first; types 2 and 5 may hide it again below when there are no
        // coupons, and any load type not handled below leaves the rest of the row as it was.
        couponLayout.setVisibility(VISIBLE);
        // Load type 3 shows a chosen coupon.
        if (couponLoadType == 3) {
            if (value != null) {
                this.setClickable(true);
                this.selectedCoupon = value;
                couponTipText.setText("");
                // Only type 0 coupons get the price line; other coupon types leave the used and
                // not-used layouts as they were.
                if (value.type == 0) {
                    couponNotUsedLayout.setVisibility(GONE);
                    couponUsedLayout.setVisibility(VISIBLE);

                    couponPriceText.setVisibility(VISIBLE);

                    String limitText;
                    // A limit of 0 or less means no minimum spend. With limitPrice 50 and price 5
                    // the label reads "[充值满50减5元满减券]", and with limitPrice 0 it reads
                    // "[充值立减5元满减券]"; each is followed by the coloured " -￥5". Numbers print as
                    // Java string concatenation renders them.
                    if (value.limitPrice <= 0) {
                        limitText = "[充值立减" + value.price + "元满减券]";
                    } else {
                        limitText = "[充值满" + value.limitPrice + "减" + value.price + "元满减券]";
                    }
                    ColoredTextBuilder builder = new ColoredTextBuilder(limitText);
                    builder.appendColored(" -￥" + selectedCoupon.price);
                    couponPriceText.setText(builder);
                }
                couponArrow.setVisibility(GONE);
            }
        } else if (couponLoadType == 1) {
            this.setClickable(false);
            this.selectedCoupon = null;
            couponTipText.setText(getResources().getString(R.string.str_recharge_nosupport_payway));
            couponArrow.setVisibility(GONE);
            couponPriceText.setVisibility(GONE);
            couponUsedLayout.setVisibility(GONE);
            couponNotUsedLayout.setVisibility(GONE);
        } else if (couponLoadType == 5
                || couponLoadType == 2) {
            this.setClickable(true);
            this.selectedCoupon = null;
            couponTipText.setText("");
            couponArrow.setVisibility(VISIBLE);
            couponPriceText.setVisibility(GONE);
            couponUsedLayout.setVisibility(GONE);
            // The unused-coupon hint appears only when a callback is set and it asks for the hint.
            // With allCouponSize 3 and allCouponMaxPrice 10 it reads "你有3张券待使用，最高直减10元"; a size of
            // 1 uses the single-coupon wording.
            if (listUI != null && listUI.showCouponTip()) {
                int couponAllNum = moneyBean.allCouponSize;
                if (couponAllNum > 0) {
                    couponNotUsedLayout.setVisibility(VISIBLE);

                    String couponStr;
                    if (couponAllNum == 1) {
                        couponStr = "你有1张券待使用" + "，下单直减" + moneyBean.allCouponMaxPrice + "元";
                    } else {
                        couponStr = "你有" + couponAllNum + "张券待使用" + "，最高直减" + moneyBean.allCouponMaxPrice + "元";
                    }

                    couponNotUsedText.setText(couponStr);
                } else {
                    // With no coupons, the passed-in description replaces the hint, though the row
                    // itself is hidden just below.
                    couponTipText.setText(couponDesc);
                    couponNotUsedLayout.setVisibility(GONE);
                }
            } else {
                couponNotUsedLayout.setVisibility(GONE);
            }


            // In this state the row stays visible only when the amount has at least one coupon.
            if (moneyBean.allCouponSize > 0) {
                couponLayout.setVisibility(VISIBLE);
            } else {
                couponLayout.setVisibility(GONE);
            }
        } else if (couponLoadType == 4) {
            this.setClickable(false);
            this.selectedCoupon = null;
            couponTipText.setText(getResources().getString(R.string.str_recharge_open_vip_nosupport_coupon));
            couponArrow.setVisibility(GONE);
            couponPriceText.setVisibility(GONE);
            couponUsedLayout.setVisibility(GONE);
            couponNotUsedLayout.setVisibility(GONE);
        }
    }

}
