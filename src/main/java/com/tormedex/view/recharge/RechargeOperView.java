/*
 * Builds the bottom bar of the recharge page, showing the amount to pay and the pay button, with
 * one of two layouts chosen by DeviceUtil.isStyle18(). The constructor inflates the chosen layout
 * and then sets the button background from the stored VIP flag. The host then feeds amounts
 * through updateMoneyInfo and attaches the pay action with setRechargeClickListener. Which view
 * acts as the button depends on the same style check, so the layout picked at inflation and the
 * view returned by getRechargeView must agree.
 */
package com.tormedex.view.recharge;

import utils.ConfigHelper;
import a3.DeviceUtil;
import utils.DensityUtil;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.bean.RechargeAwardInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.RechargePresenter;

/**
 * 充值金额选择后显示消费文案以及支付按钮
 */
public class RechargeOperView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public TextView priceText;
    public TextView commonRechargeText;
    public TextView rightsDesText;
    /**
     * Wrapping layout that acts as the pay button in the default style.
     */
    public RelativeLayout rechargeLayout;

    public RechargeOperView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context context
     * @param attrs   attrs
     */
    public RechargeOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initAdditional();
    }

    public void setPresenter(RechargePresenter rechargePresenter) {
    }

    public final void initAdditional() {

    }

    public void setDiffMoney(double moneyBean) {

    }

    /**
     * Consulted once at inflation; the other methods re-check the same style flag and assume its
     * answer has not changed since.
     */
    private int getLayoutRes() {
        if (DeviceUtil.isStyle18()) {
            return R.layout.view_rechargeoper_style18;
        } else {
            return R.layout.view_rechargeoper;
        }
    }

    /**
     * In style 18 the text view itself is the button, otherwise the surrounding layout is;
     * backgrounds and click listeners go to whichever view this returns.
     */
    private View getRechargeView() {
        if (DeviceUtil.isStyle18()) {
            return commonRechargeText;
        } else {
            return rechargeLayout;
        }
    }

    /**
     * Builds the button label. With no bean it falls back to the pay-now string; a super-VIP bean
     * gets the pay-now string and any other bean gets the recharge string. In style 18, avgMoney
     * is formatted into another resource string and appended in parentheses, so avgMoney 6.0 gives
     * the base label followed by "(" + the formatted text + ")".
     */
    public String getRechargeText(double avgMoney, RechargeMoneyBean currentMoneyBean) {
        if (currentMoneyBean != null) {
            String buyTitle = "";
            if (DeviceUtil.isStyle18()) {
                String temp = String.format(context.getString(R.string.str_vip_dkkd), String.valueOf(avgMoney));
                buyTitle = "(" + temp + ")";
            }

            if (currentMoneyBean.isSuperVip()) {
                return getContext().getResources().getString(R.string.str_pay_now) + buyTitle;
            } else {
                return getContext().getResources().getString(R.string.str_recharge_lk) + buyTitle;
            }
        }
        return getContext().getResources().getString(R.string.str_pay_now);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact 64 dp height; the width spec is left as the parent gave it.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 64),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public final void updateRechargeBackground() {
        // Reads the VIP flag from the app-wide config store; only the value 1 counts as VIP, and
        // any other value gives the non-VIP selector.
        boolean isvip = ConfigHelper.getInstance(AppContextHolder.getAppContext()).getInt("dz.sp.is.vip") == 1;
        if (isvip) {
            getRechargeView().setBackgroundResource(R.drawable.selector_now_chongzhi_vip);
        } else {
            getRechargeView().setBackgroundResource(R.drawable.selector_now_chongzhi_unvip);
        }
    }

    /**
     * 绑定金额信息
     *
     * @param avgMoney  最少需要支付多少钱
     * @param bean moneyBean
     */
    public void updateMoneyInfo(double avgMoney, RechargeMoneyBean bean) {
        // String concatenation shows the raw double, so an amount of 6 appears as "6.0".
        priceText.setText(avgMoney + "");
        if (DeviceUtil.isStyle18()) {
            commonRechargeText.setText(getRechargeText(avgMoney, bean));
        }
        // The award description is handled only in the default style and only when that layout has
        // the view; bean is dereferenced here, so this path expects a non-null bean.
        if (rightsDesText != null && !DeviceUtil.isStyle18()) {
            RechargeAwardInfo rechargeAwardInfo = bean.rechargeAwardInfo;
            // A missing award info or an empty description hides the line, so text from an earlier
            // bind is not left showing.
            if (rechargeAwardInfo != null && !TextUtils.isEmpty(rechargeAwardInfo.giveDesc)) {
                rightsDesText.setText(bean.rechargeAwardInfo.giveDesc);
                rightsDesText.setVisibility(VISIBLE);
            } else {
                rightsDesText.setVisibility(GONE);
            }
        }
    }

    public final void initData() {
        updateRechargeBackground();
    }

    public final void initView() {
        setBackgroundColor(Color.WHITE);
        // findViewById returns null for ids the chosen layout lacks, which is why rightsDesText is
        // null-checked before use in updateMoneyInfo.
        View rootView = LayoutInflater.from(context).inflate(getLayoutRes(), this);
        rechargeLayout = rootView.findViewById(R.id.relative_recharge);
        priceText = rootView.findViewById(R.id.textview_price);
        commonRechargeText = rootView.findViewById(R.id.textview_common_recharge);
        rightsDesText = rootView.findViewById(R.id.tv_rights_des);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only records the click for analytics; the pay action is the listener given to
        // setRechargeClickListener.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置支付按钮的点击事件
     *
     * @param listener listener
     */
    public void setRechargeClickListener(OnClickListener listener) {
        // Stores the button's current label in the default config before attaching the listener,
        // so the stored text is whatever updateMoneyInfo last set.
        ConfigHelper.getDefault().setRechargeButtonText(commonRechargeText.getText().toString());
        getRechargeView().setOnClickListener(listener);
    }

}
