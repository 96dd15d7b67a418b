/*
 * Presents a horizontally scrolling row of shortcut images that open store destinations. initView
 * registers this view as the click listener for five images. onClick switches on the view id,
 * starts the matching screen, and logs the tap through the presenter under module "qy0" with a
 * per-button name. lastClickTime keeps a 500 ms debounce shared by all the images. The analytics
 * SDK's click tracking runs on every tap, including dropped ones.
 */
package com.tormedex.view.store;

import utils.ConfigHelper;
import utils.DensityUtil;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import i2.SensorsTracker;

import l8.ActivityNavigator;

import app.presenter.TempletPresenter2;

import network.UrlConfig;

public class Qy0View extends HorizontalScrollView implements View.OnClickListener {

    public Context context;
    public TempletPresenter2 presenter;
    public long lastClickTime = 0;

    public Qy0View(Context context, TempletPresenter2 presenter) {
        super(context);
        this.presenter = presenter;
        this.context = context;
        initView();
        initData();
        initExtra();
    }

    public final void initView() {
        setClipToPadding(true);
        int padding = DensityUtil.dip2px(context, 20);
        setPadding(padding, 0, padding, 0);
        setHorizontalScrollBarEnabled(false);
        // This later call is the one that takes effect, so content scrolls into the 20 dp side
        // padding instead of being clipped at its edge.
        setClipToPadding(false);
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_qy0, this);
        view.findViewById(R.id.imageviewqy0).setOnClickListener(this);
        view.findViewById(R.id.imageviewqy1).setOnClickListener(this);
        view.findViewById(R.id.imageviewqy2).setOnClickListener(this);
        view.findViewById(R.id.imageviewqy3).setOnClickListener(this);
        view.findViewById(R.id.imageviewqy4).setOnClickListener(this);
    }

    public final void initData() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Example: taps at 1000 ms and 1400 ms are 400 ms apart, which is not over 500, so the
        // second is dropped and lastClickTime stays at 1000. A tap at 1600 ms is accepted.
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated taps within 500 ms
        if (currentTimeMillis - lastClickTime > 500L) {
            String buttonName = "";
            switch (v.getId()) {
                case R.id.imageviewqy0:
                    MainTypeDetailActivity.launchVip(context, "VIP书库", "");
                    buttonName = "vipsk";
                    break;
                case R.id.imageviewqy1:
                    MainTypeActivity.launch(context);
                    buttonName = "fl";
                    break;
                case R.id.imageviewqy2:
                    SensorsTracker.trackElementClick("书城 送代金券图");
                    // Opens the detail screen on the configured my-VIP URL. The extras carry a
                    // screen title and set the is.my.vip flag to true.
                    Intent myVip = new Intent(context, CenterDetailActivity.class);
                    myVip.putExtra("url", ConfigHelper.getInstance(context).getMyVipUrl());
                    myVip.putExtra("notiTitle", "我的VIP");
                    myVip.putExtra("is.my.vip", true);
                    context.startActivity(myVip);
                    ActivityNavigator.showActivity(context);
                    buttonName = "myvip";
                    break;
                case R.id.imageviewqy3:
                    // Opens the same detail screen, using the level URL and its own title.
                    Intent intentLevel = new Intent(context, CenterDetailActivity.class);
                    intentLevel.putExtra("url", UrlConfig.getLevelUrl());
                    intentLevel.putExtra("notiTitle", "等级");
                    intentLevel.putExtra("web", "1020");
                    context.startActivity(intentLevel);
                    buttonName = "czzx";
                    break;
                // An id with no case opens nothing. The module click is still logged, with an
                // empty button name.
                default:
                    break;
            }
            presenter.logEvent("qy0", buttonName);
            // Updated only for accepted taps, so the window is measured from the last handled tap.
            lastClickTime = currentTimeMillis;
        }
        // Runs outside the debounce, so the SDK records every tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void initExtra() {
    }
}
