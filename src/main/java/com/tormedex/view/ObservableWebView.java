/*
 * A WebView that forwards every scroll change to one optional listener and offers a static helper
 * that reports page-load results as a "web_load" statistics event. The two parts share no state:
 * the listener is held in a public field set through the setter, and the report helper can be
 * called without an instance.
 */
package com.tormedex.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import statistics.StatisticsManager;

import java.util.HashMap;

/**
 * 可监听的webview
 *
 */
public class ObservableWebView extends WebView {

    public OnScrollChangedListener onScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void reportWebLoad(String url, String type, String errorCode, String errorDes) {
        HashMap<String, String> statisticsMap = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {

                String authority = uri.getAuthority();
                String path = uri.getPath();

                statisticsMap.put("url", uri.getScheme() + "://" + authority + path);
                statisticsMap.put("status", type);

                // Error fields are added only when non-empty, so a success report carries just url
                // and status.
                if (!TextUtils.isEmpty(errorCode)) {
                    statisticsMap.put("error_code", errorCode);
                }
                if (!TextUtils.isEmpty(errorDes)) {
                    statisticsMap.put("error_des", errorDes);
                }
            }
            // Sent even when parsing gave no Uri, in which case the map is empty; any exception
            // here or while parsing is swallowed, so reporting never breaks the caller.
            StatisticsManager.getInstance().logEvent("web_load", statisticsMap, null);
        } catch (Exception ex) {
        }
    }

    public OnScrollChangedListener getOnScrollChangedCallback() {
        return onScrollChangedCallback;
    }

    /**
     * The superclass runs first, then the listener, if set, gets the new and old scroll offsets
     * unchanged.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }


    public void setOnScrollChangedCallback(OnScrollChangedListener p_onScrollChangedCallback) {
        this.onScrollChangedCallback = p_onScrollChangedCallback;
    }

    /**
     * 监听ObservableWebView滑动监听监听
     */
    public interface OnScrollChangedListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }


}
