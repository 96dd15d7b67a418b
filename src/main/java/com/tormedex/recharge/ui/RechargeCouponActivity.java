/*
 * The coupon picker of the recharge screen: the coupons that fit the chosen amount, to tap, those
 * that don't, shown but not to tap, and a row to use none. The choice goes back to the screen that
 * opened it (the "coupon" extra; none for no coupon).
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.RechargeNoCouponItemView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.presenter.RechargePresenter;
import b1.BaseActivity;
import model.CouponModel;
import ui.CouponSelectListener;

/**
 * Lists coupons for the chosen recharge amount and returns the choice. launch packs the split
 * coupon map and the current coupon into extras; initData adds rows for usable coupons, then the
 * no-coupon row, then unusable ones. Tapping a usable row or the no-coupon row calls
 * selectCouponBean, which sets RESULT_OK with that coupon, or null for none, and closes.
 */
public class RechargeCouponActivity extends BaseActivity implements CouponSelectListener {

    public static final String EXTRA_COUPONS = "coupons";
    public static final String EXTRA_COUPON = "coupon";

    public LinearLayout couponLayout;

    public static void launch(Activity activity, Map<String, List<CouponBean>> couponMap, CouponBean selected, int requestCode) {
        Intent intent = new Intent(activity, RechargeCouponActivity.class);
        // A HashMap copy makes the map Serializable for the extra; a null map becomes an empty
        // one, so initData always finds a map. selected may be null for no coupon.
        intent.putExtra(EXTRA_COUPONS, couponMap == null ? new HashMap<String, List<CouponBean>>() : new HashMap<>(couponMap));
        intent.putExtra(EXTRA_COUPON, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_coupon);
    }

    @Override
    public void initView() {
        ((DianZhongCommonTitle) findViewById(R.id.title)).setTitle(getString(R.string.str_coupon_title));
        couponLayout = findViewById(R.id.layout_coupons);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        Map<String, List<CouponBean>> couponMap = (Map<String, List<CouponBean>>) getIntent().getSerializableExtra(EXTRA_COUPONS);
        CouponBean selected = (CouponBean) getIntent().getSerializableExtra(EXTRA_COUPON);
        // Either list may be missing, which the loops below treat as empty.
        List<CouponBean> usable = couponMap.get(RechargePresenter.COUPONS_USABLE);
        List<CouponBean> unusable = couponMap.get(RechargePresenter.COUPONS_UNUSABLE);
        for (int i = 0; usable != null && i < usable.size(); i++) {
            CouponBean coupon = usable.get(i);
            // A row is ticked when its coupon id equals the selected coupon's id. Example: title
            // "New user" and price 5 show "New user -￥5".
            addRow(coupon.title + " -￥" + coupon.price, selected != null && coupon.id.equals(selected.id),
                    new CouponModel.CouponItem(coupon, false));
        }
        RechargeNoCouponItemView noCoupon = new RechargeNoCouponItemView(this, this);
        // Ticked when no coupon was selected.
        noCoupon.setCouponItem(new CouponModel.CouponItem(null, selected == null));
        couponLayout.addView(noCoupon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; unusable != null && i < unusable.size(); i++) {
            // Unusable coupons get no item, so their rows are disabled and take no tap.
            addRow(getString(R.string.str_coupon_unusable, unusable.get(i).title), false, null);
        }
    }

    public void addRow(String title, boolean selected, final CouponModel.CouponItem item) {
        View row = LayoutInflater.from(this).inflate(R.layout.item_recharge_coupon, couponLayout, false);
        ((TextView) row.findViewById(R.id.textview_coupon_title)).setText(title);
        row.findViewById(R.id.imageview_select).setSelected(selected);
        // A null item means the row is only shown: it is disabled and gets no click listener.
        row.setEnabled(item != null);
        if (item != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCouponBean(item);
                }
            });
        }
        couponLayout.addView(row);
    }

    @Override
    public void selectCouponBean(CouponModel.CouponItem item) {
        Intent data = new Intent();
        // item.coupon is null for the no-coupon row, so the caller gets null under EXTRA_COUPON
        // and reads it as no coupon.
        data.putExtra(EXTRA_COUPON, (Serializable) item.coupon);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public String getTagName() {
        return "RechargeCouponActivity";
    }
}
