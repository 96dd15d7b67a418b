/*
 * Shows one VIP package option as a tappable card. bindData copies a VipOpenListBean's term,
 * current price, price note, struck-through original price and discount badge into the inflated
 * item_open_newvip layout, and toggles selected states so the layout can restyle the card. A click
 * forwards the bound bean to the VipOpenUI given through setVipOpenUI, then logs a vipitem click
 * with the position and from values stored at bind time. Both the UI and a bound bean are needed
 * before a click does anything beyond auto-tracking.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import statistics.StatisticsManager;

import java.util.HashMap;

import ui.VipOpenUI;

public class NewVipOpenItemView extends ConstraintLayout {


    public VipOpenUI vipOpenUI;
    public VipOpenListBeanInfo.VipOpenListBean bean;
    /**
     * Assigned "vip" in bindData; the click handler passes it to logClick as the source.
     */
    public String from;

    public Context context;
    public TextView tvDeadline;
    public TextView tvPayMoney;
    public TextView tvPayTips;
    public TextView tvSource;
    public TextView tvMark;
    public View viewItem;
    public View bgShadow;
    public int position;


    public NewVipOpenItemView(Context context) {
        this(context, null);
    }

    public NewVipOpenItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        this.setListener();
    }


    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_newvip, this);
        viewItem  = view.findViewById(R.id.view_item);
        tvDeadline = view.findViewById(R.id.tv_deadline);
        tvPayMoney = view.findViewById(R.id.tv_pay_money);
        tvPayTips = view.findViewById(R.id.tv_pay_tips);
        tvMark = view.findViewById(R.id.tv_mark);
        bgShadow = view.findViewById(R.id.bg_shadow);
        tvSource = view.findViewById(R.id.textview_source);

        // setFlags replaces all of the paint's flags, so anti-aliasing is set again next to
        // strike-through for the original price.
        tvSource.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    public final void setListener() {

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (vipOpenUI != null && bean != null) {
                    vipOpenUI.onVipItemClick(bean);

                    HashMap<String, String> hashMap = new HashMap<>();
                    // The item type is logged as the string "2" for an isAutoKf bean and "1"
                    // otherwise.
                    hashMap.put("itemtype", (bean.isAutoKf() ? "" + 2 : "" + 1));
                    StatisticsManager.getInstance().logClick("vipitem", from, position + "", hashMap, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void setVipOpenUI(VipOpenUI vipOpenUI) {
        this.vipOpenUI = vipOpenUI;
    }

    public void bindData(VipOpenListBeanInfo.VipOpenListBean bean, int position) {
        this.bean = bean;
        this.position = position;
        this.from = "vip";

        tvDeadline.setText(bean.deadline);
        tvPayMoney.setText(bean.price_cur);
        tvPayTips.setText(bean.priceDes);
        // With no original price the text is cleared, so text from an earlier bindData call does
        // not stay on screen.
        if (!TextUtils.isEmpty(bean.price_source)) {
            tvSource.setText(String.format(context.getString(R.string.str_vip_pricesource), bean.price_source));
        } else {
            tvSource.setText("");
        }

        // The badge is shown only when discount has a non-whitespace character; for example "  "
        // fails the trimmed check and hides it.
        if (!TextUtils.isEmpty(bean.discount) && !TextUtils.isEmpty(bean.discount.trim())) {
            tvMark.setText(bean.discount);
            tvMark.setVisibility(VISIBLE);
            bgShadow.setVisibility(VISIBLE);
        } else {
            // The shadow becomes INVISIBLE and keeps its space, while the mark is GONE and takes
            // none.
            bgShadow.setVisibility(View.INVISIBLE);
            tvMark.setVisibility(View.GONE);
        }


        // Selection is split: the card, tips and original price follow isSelected, while the
        // deadline and price get the opposite value, so the layout's state drawables style the two
        // groups inversely.
        viewItem.setSelected(bean.isSelected);
        tvDeadline.setSelected(!bean.isSelected);
        tvPayMoney.setSelected(!bean.isSelected);
        tvPayTips.setSelected(bean.isSelected);
        tvSource.setSelected(bean.isSelected);
    }
}
