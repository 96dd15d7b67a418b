/*
 * The app's web page screen: a title bar over a WebView that shows the "url" extra; the title is the
 * "title" extra, or "notiTitle" where its caller names it so.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dianzhong.dxks.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;

public class CenterDetailActivity extends BaseActivity {

    public DianZhongCommonTitle mCommonTitle;
    public WebView mWebView;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an
     * activity from, say, the application context needs a new task.
     */
    public static void show(Context context, String url, String title) {
        Intent intent = new Intent(context, CenterDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * from names the screen that opened the page.
     */
    public static void show(Context context, String url, String title, String from) {
        show(context, url, title);
    }

    /**
     * Passes a null title, so the page shows the "notiTitle" extra, which this intent does not
     * carry.
     */
    public static void show(Context context, String url) {
        show(context, url, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is created and starts loading from within this call.
        setContentView(R.layout.activity_center_detail);
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.title);
        // The WebView is made in code and put in the frameLayout container, so onDestroy can
        // detach it before destroying it.
        mWebView = new WebView(this);
        ((FrameLayout) findViewById(R.id.frameLayout)).addView(mWebView);
    }

    @Override
    public void initData() {
        // The "title" extra wins whenever it is present, even when it is empty; only a missing
        // title falls back to "notiTitle".
        String title = getIntent().getStringExtra("title");
        mCommonTitle.setTitle(title != null ? title : getIntent().getStringExtra("notiTitle"));
        // A plain WebViewClient keeps links opening inside this WebView instead of passing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        SensorsDataAutoTrackHelper.loadUrl(mWebView, getIntent().getStringExtra("url"));
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its container before destroy(), and the field is set to null
        // so the destroyed view is not used again.
        if (mWebView != null) {
            ((FrameLayout) findViewById(R.id.frameLayout)).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "CenterDetailActivity";
    }
}
