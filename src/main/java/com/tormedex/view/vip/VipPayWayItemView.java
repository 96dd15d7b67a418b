/*
 * Renders one payment method row from view_svip_payway, 54dp tall with 20dp side padding: a name,
 * a logo, a selection indicator and an optional type tip. A tap on a row that is not already
 * selected goes to the VipOpenUI set through setListUI, with a 200ms guard against repeated taps.
 * bindData reads that UI to decide whether the tip is shown, so setListUI has to be called first.
 */
package com.tormedex.view.vip;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import utils.DensityUtil;
import utils.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.SuperPayWayBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.VipOpenUI;

/**
 * VIP支付方式
 */
public class VipPayWayItemView extends LinearLayout {

    public TextView tvPayway;
    public ImageView ivLogo;
    public ImageView ivSelect;
    public SuperPayWayBean bean;
    public VipOpenUI vipOpenUI;
    public TextView tvTypeTips;
    /**
     * Time of the latest tap in milliseconds. It starts at 0, so the first tap always passes the
     * 200ms check.
     */
    public long lastClickTime = 0;

    public Context context;


    public VipPayWayItemView(Context context) {
        this(context, null);
    }

    public VipPayWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initExtra();
        initListener();
    }


    public void setListUI(VipOpenUI vipOpenUI) {
        this.vipOpenUI = vipOpenUI;
    }


    public final void initView() {


        // The row fixes its own height at 54dp converted to pixels and fills its parent's width.
        LayoutParams linearLayoutParams = new LayoutParams(MATCH_PARENT, DensityUtil.dip2px(getContext(), 54));

        setLayoutParams(linearLayoutParams);


        View itemView = LayoutInflater.from(context).inflate(R.layout.view_svip_payway, this);

        int padding = DensityUtil.dip2px(context, 20);
        setPadding(padding, 0, padding, 0);

        tvPayway = itemView.findViewById(R.id.textview_payway);
        ivLogo = itemView.findViewById(R.id.imageview_logo);
        ivSelect = itemView.findViewById(R.id.imageview_select);
        tvTypeTips = itemView.findViewById(R.id.textview_typeTips);

    }

    public final void initExtra() {
    }

    public final void initListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currClickTime = System.currentTimeMillis();
                // A tap counts only if more than 200ms have passed since the previous one. Because
                // lastClickTime is updated by every tap that reaches the end, a run of taps 150ms
                // apart keeps being ignored.
                if (currClickTime - lastClickTime > 200) {
                    // Tapping the method that is already selected ends here, after tracking,
                    // without updating lastClickTime or notifying the UI.
                    if (bean != null && bean.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (vipOpenUI != null) {
                        // bean is null here if bindData was never given one.
                        vipOpenUI.onPayWayClick(bean);
                    }
                }
                lastClickTime = currClickTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 绑定数据
     *
     * @param superPayWayBean 实体类
     * @param payType         未使用
     */
    public void bindData(SuperPayWayBean superPayWayBean, int payType) {
        this.bean = superPayWayBean;
        // A null bean is stored, and the row keeps its previous contents.
        if (bean == null) {
            return;
        }

        tvPayway.setText(superPayWayBean.getName());

        ivSelect.setSelected(superPayWayBean.isSelected);
        // The context must be an Activity, or this cast throws ClassCastException.
        ImageLoader.getInstance().loadImageForActivity((Activity) context, ivLogo, bean.getIcon());
        // vipOpenUI is dereferenced without a check, so setListUI must run before bindData; b is
        // true when the open info reports SVIP auto pay.
        boolean b = this.vipOpenUI.getVipOpenInfo() != null && vipOpenUI.getVipOpenInfo().isSVipAutoPay();
        // A non-empty typeTips is shown only when b is false; an empty one hides the tip in either
        // case.
        if (!TextUtils.isEmpty(bean.getTypeTips()) && !b) {
            tvTypeTips.setVisibility(View.VISIBLE);
            tvTypeTips.setText(bean.getTypeTips());
        } else {
            tvTypeTips.setVisibility(View.GONE);
        }

    }

}
