/*
 * Shows one VIP or super-VIP price option and reacts to taps in one of two modes. bindData with a
 * SuperMoneyBean fills the term, price, price note and trimmed discount badge into item_open_vip,
 * marks the root selected and sets isBound. From then on a click asks the VipOpenUI to select this
 * position. Without that bind, a click instead passes the vipOpenListBean field, which bindData
 * never sets, to onVipItemClick and logs an item type. setVipOpenUI must be called for either path
 * to act.
 */
package com.tormedex.view.vip;

import utils.FontUtils;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import statistics.StatisticsManager;

import java.util.HashMap;

import ui.VipOpenUI;

/**
 * VIP开通时VIP档位的item项
 */
public class VipOpenItemView extends RelativeLayout {

    public TextView tvDeadline;
    public TextView tvPayMoney;
    public TextView tvPayTips;
    public TextView tvMark;
    public RelativeLayout rootLayout;
    public VipOpenUI vipOpenUI;
    /**
     * True after any bindData call, even one with a null bean; it chooses the selection branch in
     * the click handler.
     */
    public boolean isBound = false;
    public int position;
    /**
     * Only bindData sets this, to "svip"; on the unbound path it stays null unless it is assigned
     * from outside.
     */
    public String from;
    public TextView tvSource;


    public VipOpenListBeanInfo.VipOpenListBean vipOpenListBean;
    public Context context;

    public VipOpenItemView(Context context) {
        this(context, null);
    }

    public VipOpenItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListener();
    }

    public void setVipOpenUI(VipOpenUI vipOpenUI) {
        this.vipOpenUI = vipOpenUI;
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_vip, this);
        tvDeadline = view.findViewById(R.id.tv_deadline);
        tvPayMoney = view.findViewById(R.id.tv_pay_money);
        FontUtils.applyFont(tvPayMoney);
        tvPayTips = view.findViewById(R.id.tv_pay_tips);
        tvMark = view.findViewById(R.id.tv_mark);
        rootLayout = view.findViewById(R.id.relative_root);
        tvSource = view.findViewById(R.id.textview_source);

        // setFlags replaces all paint flags, so anti-aliasing is kept explicitly beside the
        // strike-through.
        tvSource.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    public final void initListener() {

        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (vipOpenUI != null) {
                    if (isBound) {
                        // A bound item only reports its position; the VipOpenUI decides what
                        // selecting it means, and the log carries no extra fields.
                        vipOpenUI.setSelection(position);

                        StatisticsManager.getInstance().logClick("vipitem", from, position + "", null, null);
                    } else {
                        if (vipOpenListBean != null) {
                            vipOpenUI.onVipItemClick(vipOpenListBean);

                            HashMap<String, String> hashMap = new HashMap<>();
                            // The item type is "2" for an isAutoKf bean and "1" otherwise.
                            hashMap.put("itemtype", (vipOpenListBean.isAutoKf() ? "" + 2 : "" + 1));
                            StatisticsManager.getInstance().logClick("vipitem", from, position + "", hashMap, null);
                        }
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param superMoneyBean 信息实体类
     * @param position       位置
     * @param isAddStyle     未使用
     */
    public void bindData(SuperMoneyBean superMoneyBean, int position, boolean isAddStyle) {
        // The flag is set before the null check, so even a hidden item switches to the selection
        // click path.
        isBound = true;
        if (superMoneyBean == null) {
            this.setVisibility(View.GONE);
            return;
        }

        this.position = position;
        from = "svip";
        tvDeadline.setText(superMoneyBean.getDeadline());
        tvPayMoney.setText(superMoneyBean.getPrice());
        tvPayTips.setText(superMoneyBean.getPrice_des());
        // The badge needs a discount with non-blank text and is shown trimmed, so " off " displays
        // as "off".
        if (!TextUtils.isEmpty(superMoneyBean.getDiscount()) && !TextUtils.isEmpty(superMoneyBean.getDiscount().trim())) {
            tvMark.setText(superMoneyBean.getDiscount().trim());
            tvMark.setVisibility(VISIBLE);
        } else {
            tvMark.setVisibility(View.GONE);
        }


        rootLayout.setSelected(superMoneyBean.isSelected);
    }

}
