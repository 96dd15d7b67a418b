/*
 * A store channel that is a web page: it shows the url of its "web_commen_url" argument.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChannelWebPageFragment extends Fragment {

    public WebView webView;
    /**
     * A reload waits for the page's view.
     */
    public boolean pendingRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        pendingRefresh = false;
        webView.getSettings().setJavaScriptEnabled(true);
        if (getArguments() != null) {
            SensorsDataAutoTrackHelper.loadUrl(webView, getArguments().getString("web_commen_url"));
        }
        return webView;
    }

    public void refresh() {
        if (webView == null) {
            pendingRefresh = true;
            return;
        }
        pendingRefresh = false;
        webView.reload();
    }

    /**
     * The pager dropped the page: it stops loading.
     */
    public void onItemDestroyed() {
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
