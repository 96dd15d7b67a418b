/*
 * Lists VIP benefits in a four-column grid and holds the agreement checkbox and link beneath it.
 * The constructor inflates view_vip_qy_newstyle, attaches a VipQyAdapter to the RecyclerView and
 * registers this view as the agreement link's click handler. setData passes at most eight benefits
 * to the adapter, setVipPresenter forwards the presenter to the adapter, and isAgreed reports the
 * checkbox state. Tapping the link builds the agreement URL with app and company parameters and
 * opens it in CenterDetailActivity.
 */
package com.tormedex.view.vip;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import utils.AppInfoUtil;
import utils.ConfigHelper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.VipQyInfo;
import com.tormedex.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import recycler.VipQyAdapter;

import g2.UrlParamUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import l8.ActivityNavigator;

import presenter.VipPresenter;

/**
 * VipQyView新样式
 */
public class VipQyViewNewStyle extends LinearLayout implements View.OnClickListener {
    public VipQyAdapter adapter;
    public RecyclerView rvList;
    public CheckBox cbAgreement;
    public TextView tvAgreement;

    public Context context;

    public VipQyViewNewStyle(Context context) {
        this(context, null);
    }

    public VipQyViewNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initExtra();
    }

    public final void initExtra() {
    }

    public final void initView() {

        setOrientation(LinearLayout.VERTICAL);
        LayoutParams linearLayoutParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        setLayoutParams(linearLayoutParams);
        View view = LayoutInflater.from(context).inflate(R.layout.view_vip_qy_newstyle, this);
        rvList = view.findViewById(R.id.recyclerView);

        // With four columns, the eight-item cap in setData fills at most two rows.
        rvList.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new VipQyAdapter(context);
        rvList.setAdapter(adapter);

        cbAgreement = findViewById(R.id.cb_agreement);
        tvAgreement = findViewById(R.id.tv_vip_agreement);
        tvAgreement.setOnClickListener(this);
    }

    public final void initData() {

    }


    /**
     * 绑定数据
     *
     * @param datas 数据集合
     */
    public void setData(ArrayList<VipQyInfo> datas) {
        if (datas == null || datas.size() < 0) {
            return;
        }
        // Lists of eight or more are cut to their first eight. For example, 11 items pass through
        // subList(0, 8), a view backed by the caller's list, while 5 items go through whole.
        adapter.addItems(datas.size() >= 8 ? datas.subList(0, 8) : datas);
    }

    /**
     * 打开协议
     */
    public final void openAgreement() {
        Intent it = new Intent(context, CenterDetailActivity.class);
        String url = ConfigHelper.getInstance(context).getVipAgreementUrl();
        // Each parameter value is URL-encoded as UTF-8, and the time parameter is the current
        // epoch milliseconds, so each open builds a different URL.
        try {
            url = UrlParamUtil.appendParam(url, "appname", URLEncoder.encode(AppContextHolder.getAppName(context), "utf-8"));
            url = UrlParamUtil.appendParam(url, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
            url = UrlParamUtil.appendParam(url, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(context), "utf-8"));
            url = UrlParamUtil.appendParam(url, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            ALog.printException(e);
        }
        it.putExtra("url", url);
        it.putExtra("notiTitle", "vip会员协议");
        context.startActivity(it);
        ActivityNavigator.showActivity(context);

    }

    /**
     * Reads the checkbox at call time, so the answer reflects the user's current choice.
     */
    public boolean isAgreed() {
        boolean isChecked = cbAgreement.isChecked();
        return isChecked;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the agreement link opens the agreement; every click is still passed to
        // auto-tracking.
        if (v == tvAgreement) {
            openAgreement();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置Presenter
     *
     * @param vipPresenter Presenter
     */
    public void setVipPresenter(VipPresenter vipPresenter) {
        // The presenter reaches the benefit items through the adapter; this view keeps no
        // reference of its own.
        if (adapter != null) {
            adapter.setVipPresenter(vipPresenter);
        }
    }
}
