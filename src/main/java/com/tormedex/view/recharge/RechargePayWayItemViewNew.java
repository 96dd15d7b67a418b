/*
 * A fixed-height payment-method row for the recharge screen. The constructor inflates the layout
 * and caches the child views, bindData paints one RechargeListBean into them, and onMeasure fixes
 * the row's size. The RechargeCallback given to setListUI is read during bindData to decide
 * whether the type tip shows, so it should be set before binding.
 */
package com.tormedex.view.recharge;

import utils.DensityUtil;
import utils.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import ui.RechargeCallback;

public class RechargePayWayItemViewNew extends ConstraintLayout {

    public Context context;
    public TextView tvName;
    public TextView tvTypeTips;
    public ImageView ivLogo;
    public ImageView ivSelect;
    public ImageView ivArrow;
    public RechargeCallback listUI;
    public boolean largeMode;


    /**
     * largeMode is assigned after the delegated constructor has already inflated the layout. That
     * is fine because only onMeasure reads it.
     */
    public RechargePayWayItemViewNew(Context context, boolean largeMode) {
        this(context, null);
        this.largeMode = largeMode;
    }

    public RechargePayWayItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setListener();
    }

    public final void initData() {

    }


    public final void setListener() {

    }


    /**
     * Null data leaves the row unchanged. The background is reset to the unselected shape on every
     * bind, so selection shows only through ivSelect's selected flag.
     */
    public void bindData(RechargeListBean data) {
        if (data == null) {
            return;
        }
        setBackgroundResource(R.drawable.shape_recharge_money_unselect);
        tvName.setText(data.getName());
        ivSelect.setSelected(data.isSelected);

        // The context is cast to Activity, so this view must be created with an Activity context.
        // The icon is loaded even when the logo ends up hidden below.
        ImageLoader.getInstance().loadImage((Activity) context, ivLogo, data.getIcon(), R.drawable.shape_recharge_payway);
        if (!data.isOtherWay) {
            ivLogo.setVisibility(VISIBLE);
            ivArrow.setVisibility(GONE);
        } else {
            ivLogo.setVisibility(GONE);
            ivArrow.setVisibility(VISIBLE);
        }

        // The type tip shows only when the data has non-empty tip text and the callback's selected
        // amount has show_type_tip equal to 1. With no callback or no selected amount it stays
        // hidden.
        boolean is_show = false;
        if (listUI != null) {
            RechargeMoneyBean selectMoneyBean = listUI.getSelectMoneyBean();
            if (selectMoneyBean != null && selectMoneyBean.show_type_tip == 1) {
                is_show = true;
            }
        }

        if (!TextUtils.isEmpty(data.getTypeTips()) && is_show) {
            tvTypeTips.setVisibility(VISIBLE);
            tvTypeTips.setText(data.getTypeTips());
        } else {
            tvTypeTips.setVisibility(GONE);
        }
    }

    public final void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_rechaege_payway_new, this);
        setPadding(0, 0, 0, 0);

        tvName = root.findViewById(R.id.textview_payway);
        tvTypeTips = root.findViewById(R.id.textview_typeTips);
        ivLogo = root.findViewById(R.id.imageview_logo);
        ivSelect = root.findViewById(R.id.imageview_select);
        ivArrow = root.findViewById(R.id.iv_arrow_right);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always forced to exactly 56dp. Width is forced to 100dp only in largeMode;
        // otherwise the parent's width spec passes through unchanged.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 56), View.MeasureSpec.EXACTLY);
        if (largeMode) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 100), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListUI(RechargeCallback listUI) {
        this.listUI = listUI;
    }
}
