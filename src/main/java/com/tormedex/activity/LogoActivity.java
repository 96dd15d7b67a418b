/*
 * The launch screen. It asks SplashAdLoader for the splash ad; as no ad id is configured the
 * loader fails at once, and the failure opens the first-run guide (GuideActivity) until it was
 * passed once, else the main screen. openFrom tells where the launch came from ("logout" after
 * the account was deleted).
 */
package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks.R;
import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;
import com.tormedex.activity.guide.GuideActivity;

import app.splash.SplashAdLoader;
import b1.BaseActivity;
import utils.ConfigHelper;

public class LogoActivity extends BaseActivity implements SplashAdListener {

    public String openFrom;
    public ViewGroup splashContainer;
    public View splashAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
    }

    @Override
    public void initView() {
        splashContainer = findViewById(R.id.layout_splash);
        splashAdLayout = findViewById(R.id.layout_splash_ad);
    }

    @Override
    public void initData() {
        openFrom = getIntent().getStringExtra("openFrom");
        new SplashAdLoader().failMissingAdId(splashContainer, splashAdLayout, this);
    }

    @Override
    public void onADFail(String message, String code, String adId) {
        Intent intent = new Intent(this, ConfigHelper.getInstance(this).isGuideSelected() ? Main2Activity.class : GuideActivity.class);
        intent.putExtra("openFrom", openFrom);
        startActivity(intent);
        finish();
    }

    @Override
    public String getTagName() {
        return "LogoActivity";
    }
}
