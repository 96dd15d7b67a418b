/*
 * Shows a sign-in and rewards web page in a WebView, with pull-to-refresh, a fading progress bar
 * and a no-network view that replaces the page after a load error. initView looks up the views,
 * fills the private parameters and loads the sign URL through loadPageWithParams, which appends a
 * URL-encoded JSON parameter; setListener and initData use the views initView found, so they
 * depend on it having run first. The fields url, loadFailed and clearHistoryPending are shared by
 * the WebView clients, the back handling and the lifecycle methods to decide between reload, fresh
 * load and history reset. Share results arrive from the QQ listener or a broadcast receiver, and
 * both route into grantShareReward, which claims the reward off the UI thread and then calls back
 * into the page's JavaScript.
 */
package com.tormedex.fragment.main;

import a3.ChannelUtils;
import a3.NetworkUtil;
import app.dialog.NonWifiDownloadDialog;
import utils.ConfigHelper;
import utils.DeviceUtils;
import util.DownloadManager;
import utils.EventTracker;
import util.FileUtils;
import a3.LoginHelper;
import util.PageTracker;
import util.UserApi;
import util.WebViewHelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.PublicBean;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.lib.utils.ALog;
import com.tormedex.net.WebManager;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.view.CustomSwipeRefreshLayout;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.ObservableWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import share.ShareSupport;

import i2.SensorsTracker;
import statistics.StatisticsManager;
import stat.UrlBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import n8.ToastHelper;

import net.BookApi;
import api.PublicParams;
import api.UrlUtils;

import common.JsonUtils;
import g2.ThreadUtils;
import g2.UrlParamUtil;


import urls.AppUrls;

import exit.ExitHelper;

import l8.ActivityNavigator;

import sign.SignDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the retry button and as the swipe layout's refresh listener;
 * onRefresh reloads the WebView.
 */
@SensorsDataFragmentTitle(title = "MainSignFragment")
public class MainSignFragment extends AbsFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Hidden while the page loads; onPageFinished shows it in place of the WebView when loadFailed
     * is set, and its operation button retries the load.
     */
    public DianzhongDefaultView noNetView;
    public ObservableWebView webView;
    public ProgressBar progressBar;
    public String url;
    public WebManager webManager;
    /**
     * Set by onReceivedError and cleared before each retry or in-page navigation; onPageFinished
     * reads it to choose between the page and noNetView.
     */
    public boolean loadFailed = false;
    /**
     * Only the initial enabled state of the swipe layout; after that the scroll callback enables
     * it just while the page is scrolled to the top.
     */
    public boolean refreshEnabled = true;
    public CustomSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Begins as a fixed label and is replaced by each page title that passes the onReceivedTitle
     * filter; getPI reports it for page tracking.
     */
    public String titleText;
    public DianZhongCommonTitle titleBar;
    /**
     * Set to a fixed id in initView and sent with getPS and recordPageOpen; isMainSignWeb compares
     * it with a class name.
     */
    public String webId;
    /**
     * Set just before a fresh load so the next doUpdateVisitedHistory wipes the back stack, making
     * the reloaded page the root; while set, onResume also skips its reload.
     */
    public boolean clearHistoryPending;
    /**
     * Sent as the "pri" object; phoneNum is put once in initView and the other keys are refreshed
     * on each loadPageWithParams call.
     */
    public HashMap<String, String> commonParams;
    /**
     * Lets the first onResume skip refreshPage, because initView has just loaded the page.
     */
    public boolean firstResume = true;
    /**
     * Index 0 and 1 hold the x and y of the last touch down, index 2 and 3 the x and y of the last
     * touch up.
     */
    public float[] touchPoints = new float[4];
    /**
     * The sign URL used for the last fresh load, without the json parameter; refreshPage compares
     * the current sign URL against it.
     */
    public String lastUrl;
    /**
     * Stays -1 until setShareInfo runs; the share callbacks compare it with defaultShareType to
     * choose which analytics event to log.
     */
    public int shareChannelId = -1;
    /**
     * Passed to grantShareReward as the account kind; the value "1" makes a successful reward also
     * credit tickets.
     */
    public String shareText = null;
    /**
     * The task id sent to doTaskGiveGift; while it is empty, grantShareReward stops before any
     * network call.
     */
    public String shareCountText = "";
    /**
     * Static int, so it reads 0 unless assigned elsewhere; a shareChannelId equal to it selects
     * the sign_share_* event names.
     */
    public static int defaultShareType;
    public BroadcastReceiver shareReceiver;
    /**
     * pendingShare and shareAwardType are set together by setPendingShare and consumed once by the
     * next onResume.
     */
    public boolean pendingShare;
    public String shareAwardType;
    /**
     * onResume reloads only when this and paused are both true and no history reset is pending;
     * the right title button clears it before opening a detail screen.
     */
    public boolean reloadOnResume;
    /**
     * Set in onPause so that onResume can tell a return from the background apart from the first
     * start.
     */
    public boolean paused;

    /**
     * Hands a download URL to the system as an ACTION_VIEW intent so another app fetches it.
     */
    public class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Bridges WebView upload requests to the system picker for images. One single-Uri or one
     * Uri-array callback is kept until the picker result comes back through the fragment's
     * onActivityResult with request code 10000.
     */
    public class FileChooser {
        public ValueCallback<Uri> singleCallback;
        public ValueCallback<Uri[]> multiCallback;

        public void openFileChooser2(ValueCallback<Uri> callback) {
            singleCallback = callback;
            launchImageChooser();
        }

        public void openFileChooserAccept(ValueCallback callback, String acceptType) {
            singleCallback = callback;
            launchImageChooser();
        }

        public void openFileChooserCapture(ValueCallback<Uri> callback, String acceptType, String captureType) {
            singleCallback = callback;
            launchImageChooser();
        }

        /**
         * Returning true tells the WebView that the callback will be invoked later; it must then
         * be called exactly once, even with null, or the page cannot open another chooser.
         */
        public boolean onShowFileChooser2(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            multiCallback = filePathCallback;
            launchImageChooser();
            return true;
        }

        /**
         * The chooser result comes back to the fragment's onActivityResult under request code
         * 10000, which forwards it to onChooserActivityResult.
         */
        public void launchImageChooser() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
        }

        /**
         * Hands the picked image to whichever callback is waiting. A cancelled pick or a missing
         * intent yields null, which the WebView treats as "nothing chosen"; the callback is
         * cleared afterwards so the next upload starts fresh.
         */
        public void onChooserActivityResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode != 10000) {
                return;
            }
            try {
                if (fileChooser.singleCallback == null && fileChooser.multiCallback == null) {
                    return;
                }
                Uri result = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                // When both callbacks are set, the array callback wins and the single one is left
                // untouched.
                if (multiCallback != null) {
                    onMultiChooserResult(requestCode, resultCode, intent);
                } else if (singleCallback != null) {
                    singleCallback.onReceiveValue(result);
                    singleCallback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handles multi-selection file requests.
         */
        @TargetApi(21)
        public void onMultiChooserResult(int requestCode, int resultCode, Intent intent) {
            try {
                if (requestCode != 10000) {
                    return;
                }
                if (multiCallback == null) {
                    return;
                }
                Uri[] resultSet = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        String strUri = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            resultSet = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                Uri uri = item.getUri();
                                resultSet[i] = uri;
                            }
                        }
                        // A non-null data string replaces whatever ClipData produced, so a single
                        // pick ends up as a one-element array.
                        if (strUri != null) {
                            resultSet = new Uri[]{Uri.parse(strUri)};
                        }
                    }
                }
                // Called even with null so the WebView is released from the pending request;
                // clearing the field afterwards prevents a second delivery.
                multiCallback.onReceiveValue(resultSet);
                multiCallback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FileChooser fileChooser = new FileChooser();

    /**
     * Results of a QQ share delivered by the Tencent SDK. Only success grants the reward and tells
     * the page through shareCallBack(true); error and cancel just show a toast and, for the
     * default share type, log an event.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ALog.e("qqShareListener onComplete->" + o.toString());
            ToastHelper.showText("分享成功");
            grantShareReward(getActivity(), shareText);
            if (defaultShareType == shareChannelId) {
                EventTracker.logEvent(getActivity(), "sign_share_qq_success", null, 1L);
            }
            WebViewHelper.evaluateJs(getActivity(), webView, "javascript:window.shareCallBack(true)");
        }

        @Override
        public void onError(UiError e) {
            ALog.e("qqShareListener onError-> errorMessage:" + e.errorMessage + ",errorDetail:" + e.errorDetail + ",code:" + e.errorCode);
            ToastHelper.showText("分享失败");
            if (defaultShareType == shareChannelId) {
                EventTracker.logEvent(getActivity(), "sign_share_qq_fail", null, 1L);
            }
        }

        @Override
        public void onCancel() {
            ALog.e("qqShareListener onCancel");
            ToastHelper.showText("分享取消");
            if (defaultShareType == shareChannelId) {
                EventTracker.logEvent(getActivity(), "sign_share_qq_cancel", null, 1L);
            }
        }
    };

    /**
     * With WebView history and the sign-in notify flag set, or with no history at all, leaves the
     * screen, going back to the main screen unless isMainSignWeb holds. Otherwise the sign-active
     * page is reloaded from scratch with its history cleared instead of stepping back, and any
     * other page steps back.
     */
    public void handleBack() {

        if (webView != null && webView.canGoBack()) {
            if (webManager.isSignInNOtify) {
                if (!isMainSignWeb()) {
                    ExitHelper.backToMain(getActivity());
                }
                finish();
                hideSoftKeyboard(webView);
                return;
            } else {
                String url = webView.getUrl();
                ALog.a((Object) ("url---->" + url));

                // Stepping back from this page would return into the flow that led to it, so the
                // start page is reloaded and clearHistoryPending makes it the new root.
                if (!TextUtils.isEmpty(url) && url.contains("h5/sign/sign-active.html")) {
                    clearHistoryPending = true;
                    loadPageWithParams();
                } else {
                    webView.goBack();
                    // The title of the previous page is read half a second after goBack, once the
                    // back navigation has had time to take effect; an empty title keeps the old
                    // one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String title = webView.getTitle();
                            if (!TextUtils.isEmpty(title)) {
                                titleBar.setTitle(title);
                            }
                        }
                    }, 500);
                }
            }
        } else {
            if (!isMainSignWeb()) {
                ExitHelper.backToMain(getActivity());
            }
            finish();
            hideSoftKeyboard(webView);
        }
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    /**
     * Returns false as written, so onResume takes the CenterDetai tracking branch rather than
     * get_tui.
     */
    public boolean isPvSkipped() {
        return false;
    }

    public void finish() {

    }

    @Override
    public String getTagName() {
        return "MainSignFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_centerdetail, container, false);
    }

    @Override
    public View getTitleView() {
        return titleBar;
    }

    /**
     * Looks up the views, prepares the WebView, builds the first parameters and starts the first
     * load. loadFailed is reset after the load call so a new screen never starts in the error
     * state.
     */
    @Override
    public void initView(View view) {
        titleBar = (DianZhongCommonTitle) view.findViewById(R.id.include_top_title_item);
        noNetView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_loading);
        swipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        webView = (ObservableWebView) view.findViewById(R.id.webview_pullToRefreshWebView);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setDownloadListener(new ExternalDownloadListener());
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Pull-to-refresh is allowed only at the very top, so a downward drag inside a
                // scrolled page scrolls the page instead of triggering a refresh.
                if (webView.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        titleText = "福利中心";
        webId = "1012";
        // phoneNum is only put here; loadPageWithParams adds the remaining keys on every load.
        commonParams = new HashMap<>();
        commonParams.put("phoneNum", DeviceUtils.getPhoneNumber(getContext()));
        webManager = new WebManager(this, webView);
        webManager.init();
        url = UrlUtils.getSignUrl();
        // Records the unparameterized sign URL as the baseline for refreshPage.
        lastUrl = url;
        EventTracker.logEvent(getContext(), "a_center", null, 1L);

        loadPageWithParams();
        loadFailed = false;
        swipeRefreshLayout.setEnabled(refreshEnabled);
        swipeRefreshLayout.setOnRefreshListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }

        // Without a user id grantShareReward would have to fetch one synchronously, so one is
        // requested up front here.
        if (TextUtils.isEmpty(ConfigHelper.getInstance(getContext()).getUserId())) {
            UserApi.getInstance().requestUserId(getContext(), null);
        }
        registerShareReceiver(getActivity());
        // LOAD_NO_CACHE makes every later load and reload fetch from the network instead of a
        // cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    /**
     * Wires the touch recorder, the retry button, the share buttons and the back key.
     */
    @Override
    public void setListener(View view) {
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //点下的点的坐标
                        touchPoints[0] = event.getX();
                        touchPoints[1] = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //抬起来的点的坐标
                        touchPoints[2] = event.getX();
                        touchPoints[3] = event.getY();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch to the WebView, so scrolling and taps keep
                // working while coordinates are recorded.
                return false;
            }
        });
        // Reloads when a real page is loaded; on an empty or about:blank address a reload would
        // not reach the page, so the stored url is loaded again.
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(url)) {
                    loadFailed = false;
                    webView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(webView.getUrl()) && !"about:blank".equals(webView.getUrl())) {
                        webView.reload();
                    } else {
                        SensorsDataAutoTrackHelper.loadUrl(webView, url);
                    }
                }
            }
        });
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        view.findViewById(R.id.share_pyq).setOnClickListener(this);
        // Only ACTION_DOWN is handled, so one press of back does not run handleBack twice.
        View.OnKeyListener backListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // back stays in the page while it has history; else the screen handles it
                        boolean inPage = webView.canGoBack();
                        handleBack();
                        return inPage;
                    }
                }

                return false;
            }
        };
        // Set on both the root view and the WebView so back is caught whichever one has focus; the
        // root takes focus so the key events reach it from the start.
        view.setOnKeyListener(backListener);
        webView.setOnKeyListener(backListener);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * When the fragment becomes visible again the root view takes focus back, otherwise the back
     * key listener would no longer receive keys.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public String getPI() {

        return titleText;
    }

    /**
     * JSON with the wrapped url and the web id; a JSONException is only logged and whatever was
     * already put is still returned.
     */
    @Override
    public String getPS() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", UrlBuilder.wrap(url));
            jsonObject.put("web", webId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * True only when webId equals the fully qualified class name of SignDialog.
     */
    public final boolean isMainSignWeb() {
        if (SignDialog.class.getName().equals(webId)) {
            return true;
        }
        return false;
    }

    /**
     * load page
     */
    @Override
    public void initData(View view) {
        if (!TextUtils.isEmpty(titleText)) {
            titleBar.setTitle(titleText);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView web, int newProgress) {
                if (progressBar == null) {
                    return;
                }
                int toProcess = 0;
                if (newProgress > 50) {
                    toProcess = 100;
                } else {
                    toProcess = newProgress;
                }
                if (progressBar.getVisibility() == View.GONE) {
                    showProgress();
                }
                progressBar.setProgress(toProcess);
                if (newProgress == 100) {
                    hideProgressAnimated();
                }
                super.onProgressChanged(web, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                ALog.l("onReceivedTitle=" + title);
                // A title is taken only when it is non-empty, at most 50 characters, not a portal
                // address and not the error page title; accepted titles also go to analytics and
                // the page tracker.
                if (!TextUtils.isEmpty(title) && title.length() <= 50 && !title.contains("/asg/portal/") && !"找不到网页".equals(title)) {
                    titleText = title;
                    SensorsTracker.trackTitle("签到tab", titleText);
                    PageTracker.updatePage(getActivity());
                }
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                //choose pic
                fileChooser.onShowFileChooser2(mWebView, filePathCallback, fileChooserParams);
                return true;
            }

            // These openFileChooser overloads are not overrides; older WebViews find and call them
            // by name, and each forwards to the matching FileChooser method.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                fileChooser.openFileChooser2(uploadMsg);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                fileChooser.openFileChooserAccept(uploadMsg, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                fileChooser.openFileChooserCapture(uploadMsg, acceptType, capture);
            }
        });
        // Logs the download with its source page, then decides whether it is an APK and which file
        // name to use before handing it to downloadOrInstallApk.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ALog.f("onDownloadStart:url:" + url + " mime:" + mimetype + " contentDis:" + contentDisposition + " length:" + contentLength);

                HashMap<String, String> hashMap = new HashMap<>();
                String url2 = webView.getUrl();
                hashMap.put("sourceurl", url2);
                hashMap.put("downloadurl", url);
                hashMap.put("downloadfiletype", mimetype);
                hashMap.put("downloaddisposition", contentDisposition);
                StatisticsManager.getInstance().logEvent("webapkxz", hashMap, "");

                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String target = "";
                try {
                    if (url.contains("?")) {
                        target = url.split("[?]")[0];
                    }
                } catch (Exception e) {

                }
                String apkName = "";
                // First case: the URL path or the whole URL ends in "apk", so the name comes from
                // the URL and auto-install is requested.
                if ((!TextUtils.isEmpty(target) && target.endsWith("apk")) || url.endsWith("apk")) {
                    apkName = FileUtils.getFileName(url);
                }
                if (!TextUtils.isEmpty(apkName)) {
                    //做下载
                    downloadOrInstallApk(url, apkName, true, contentLength);
                    return;
                } else {
                    if (!TextUtils.isEmpty(mimetype)) {
                        // Second case: the APK MIME type; the name keeps only the part before the
                        // first dot and gets ".apk", so "game.v2" becomes "game.apk" and "setup"
                        // becomes "setup.apk".
                        if ("application/vnd.android.package-archive".equals(mimetype)) {
                            apkName = FileUtils.getFileName(url);
                            if (apkName.contains(".")) {
                                String[] split = apkName.split("[.]");
                                if (split != null && split.length > 0) {
                                    String target2 = split[0];
                                    apkName = target2 + ".apk";
                                }
                            } else {
                                apkName = apkName + ".apk";
                            }
                            downloadOrInstallApk(url, apkName, true, contentLength);
                            return;
                        }
                        //做下载
                        downloadOrInstallApk(url, apkName, false, contentLength);
                        return;
                    } else {
                        // Third case, no MIME type: the text after the first "=" in the
                        // disposition is used, so "attachment; filename=app.apk" gives "app.apk"
                        // and a download with auto-install.
                        if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename")) {
                            String[] split = contentDisposition.split("=");
                            if (split != null && split.length > 0) {
                                apkName = split[1];
                            }
                            if (!TextUtils.isEmpty(apkName) && apkName.endsWith("apk")) {
                                //做下载
                                downloadOrInstallApk(url, apkName, true, contentLength);
                                return;
                            }
                        }
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Hides the bar, stops the refresh spinner, shows the no-network view or the page
            // depending on loadFailed, then sends the user's avatar and info into the page.
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (loadFailed) {
                    noNetView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    noNetView.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
                pushUserHead();
                ObservableWebView.reportWebLoad(url, "onPageFinished", null, null);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, bitmap);
                ALog.d((Object) "onPageStarted ");

            }

            // Stops loading, marks the failure and blanks the page body so the WebView's error
            // content is not shown; onPageFinished then swaps in noNetView.
            @Override
            public void onReceivedError(WebView view, int code, String description, String url) {
                ALog.f((Object) ("MainSignFragment" + "--" + "onReceivedError" + ' ' + "description:" + description + " failingUrl:" + url));
                view.stopLoading();
                loadFailed = true;
                WebViewHelper.evaluateJs(getActivity(), webView, "javascript:document.body.innerHTML=\"\"");
                // stop refresh
                swipeRefreshLayout.setRefreshing(false);
                ObservableWebView.reportWebLoad(url, "onReceivedError", code + "", description);
            }

            // The load is cancelled rather than continued past the SSL error, and the fragment's
            // url field is reported, not the failing address.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                ALog.d((Object) ("onReceivedSslError " + " error = " + error));
                handler.cancel();
                EventTracker.reportSslError(getContext(), url);
            }

            // Three routes: a price-list address without a json parameter opens in
            // CenterDetailActivity; http and https load in this WebView; any other scheme goes to
            // an external app. Returning true stops the WebView from loading the address a second
            // time. A null webUrl skips the first test, fails on startsWith and returns false,
            // leaving the WebView to handle it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                try {
                    ALog.f("**************" + "webUrl:" + webUrl);
                    if (!TextUtils.isEmpty(webUrl) && webUrl.contains("/asg/portal/packPrice/list.do") && TextUtils.isEmpty(Uri.parse(webUrl).getQueryParameter("json"))) {
                        SensorsTracker.trackClick("签到tab");
                        CenterDetailActivity.show(getActivity(), webUrl);
                        return true;
                    } else if (webUrl.startsWith("http:") || webUrl.startsWith("https:")) {
                        loadFailed = false;
                        SensorsDataAutoTrackHelper.loadUrl(view, webUrl);
                    } else {
                        openExternalUrl(webUrl);
                    }

                    // The price-list branch has already returned, so only in-page and external
                    // addresses can mark the luck draw as done.
                    if (webUrl.contains("asg/portal/watchaward/list.do?")) {
                        ConfigHelper.getInstance(getActivity()).markDone("user.today.luck.draw");
                    }
                    return true;
                } catch (Exception e) {
                    ALog.a((Object) ("Exception:" + e.toString()));
                    return false;
                }
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String urlRaw) {
                ALog.f((Object) ("MainSignFragment" + "--" + "shouldInterceptRequest" + ' ' + urlRaw));
                return super.shouldInterceptRequest(view, urlRaw);
            }


            // The history is cleared here, once the new page has its own entry, and not right
            // after loadUrl, when the old entries would still be there; the flag is reset so only
            // one clear happens per fresh load.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }

        });

    }

    /**
     * Style 1 shows a coloured right title whose click runs changeIntoReaded in the page, any
     * other style a plain one. The colour is the default, or white for "style2" and "style3"; for
     * example "style2" maps to index 1 and gives white.
     */
    public void setupTitleBar(String title, int style) {
        if (style == 1) {
            int titleColor = Color.parseColor("#706EC5");
            String styleName = ChannelUtils.getStyle();
            int styleIndex = -1;
            switch (styleName) {
                case "style1":
                    styleIndex = 0;
                    break;
                case "style2":
                    styleIndex = 1;
                    break;
                case "style3":
                    styleIndex = 2;
                    break;
                default:
                    break;
            }
            if (styleIndex != 0) {
                if (styleIndex == 1 || styleIndex == 2) {
                    titleColor = Color.parseColor("#ffffff");
                }
            } else {
                titleColor = Color.parseColor("#706EC5");
            }
            titleBar.setRightOperTitleColor(title, titleColor);
            titleBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewHelper.evaluateJs(getActivity(), webView, "javascript:window.changeIntoReaded()");
                }
            });
        } else {
            titleBar.setRightOperTitle(title);
        }
    }

    /**
     * Reports the page view, handles a pending share award, then reloads under the reloadOnResume
     * conditions. Every resume after the first refreshes the page and loads the onResume address
     * built from AppUrls.
     */
    @Override
    public void onResume() {
        if (isPvSkipped()) {
            PageTracker.enterPage("get_tui", UrlBuilder.buildParams(null, url), null);
        } else {
            if (PageTracker.currentPage == null) {
                PageTracker.enterPage("CenterDetai", UrlBuilder.buildParams(null, url), null);
            } else {
                PageTracker.enterCurrentPage(UrlBuilder.buildParams(null, url));
            }
        }
        super.onResume();
        if (pendingShare) {
            pendingShare = false;
            showShareAwardIfNeeded();
        }
        recordPageOpen(url);
        if (reloadOnResume && paused && !clearHistoryPending && webView != null) {
            ALog.a((Object) "isReload");
            loadPageWithParams();
        }
        // The first resume comes right after initView has loaded the page, so only later resumes
        // refresh.
        if (!firstResume) {
            if (webView != null) {
                refreshPage();
                SensorsDataAutoTrackHelper.loadUrl(webView, AppUrls.BASE_URL + AppUrls.param("onResume", ""));
            }
            SensorsTracker.trackTitle("签到tab", titleText);
        } else {
            firstResume = false;
        }
        // Errors while resuming the WebView or hiding the keyboard are swallowed so they cannot
        // break onResume.
        try {
            if (webView != null) {
                webView.onResume();
            }
            hideSoftKeyboard(webView);
        } catch (Throwable t) {

        }
    }

    /**
     * Type "8" is checked only when app notifications are enabled; any other non-empty type is
     * checked directly, and an empty type does nothing.
     */
    public final void showShareAwardIfNeeded() {
        if (TextUtils.isEmpty(shareAwardType)) {
            return;
        }
        if (TextUtils.equals(shareAwardType, "8") && !NotificationManagerCompat.from(AppContextHolder.getApp()).areNotificationsEnabled()) {
            return;
        }
        checkAndRefreshPage(getContext(), shareAwardType);
    }

    /**
     * Retry makes the WebView visible again and reloads it, but only when a url is known.
     */
    @Override
    public void onClick(View v) {
        int loadId = v.getId();
        if (loadId == R.id.center_detail_framelayout_content) {
            finish();
        } else if (loadId == R.id.button_online_error_retry) {
            if (!TextUtils.isEmpty(url)) {
                loadFailed = false;
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        }
    }

    /**
     * A normal page is reloaded; on about:blank the stored url is loaded only after a failure. The
     * spinner is forced off after 4 seconds even if the page never finishes, and onPageFinished
     * turns it off sooner.
     */
    @Override
    public void onRefresh() {
        if (!("about:blank").equals(webView.getUrl())) {
            webView.reload();
        } else {
            if (loadFailed) {
                SensorsDataAutoTrackHelper.loadUrl(webView, url);
            }
        }
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 4000);
    }

    /**
     * Unregisters the share receiver and the event bus, the latter matching the registration in
     * onCreate, and releases the WebManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterShareReceiver();
        if (webManager != null) {
            webManager.destory();
        }

        EventBusUtils.unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    /**
     * Dispatches on request code and sender: 30028 reloads with a history reset, 30029 calls
     * taskCallback(20), 400002 reloads after login, 500005 opens the reader from the bundled
     * catalogue entry and 500006 closes the screen.
     */
    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        String sender = message.getType();
        int code = message.getRequestCode();
        Bundle bundle = message.getBundle();
        switch (code) {
            case 30028:
                if ("CenterDetailActivity".equals(sender)) {
                    clearHistoryPending = true;
                    loadPageWithParams();
                }
                break;
            case 30029:
                if (TextUtils.equals("CenterDetailActivity", sender)) {
                    callTaskCallback(20);
                }
                break;
            case 400002:
                if (TextUtils.equals("type_login_success_refresh_webpage", sender)) {
                    loadPageWithParams();
                }
                break;

            case 500005:
                if (MainSignFragment.class.getName().equals(sender)) {
                    // A missing bundle or catalogue entry shows the chapter list error and leaves
                    // the method.
                    if (bundle == null) {
                        ToastHelper.showTextRes(R.string.chapter_list_error);
                        return;
                    }
                    CatelogInfo catelogInfo = (CatelogInfo) bundle.getSerializable("catelog_info");
                    if (catelogInfo == null) {
                        ToastHelper.showTextRes(R.string.chapter_list_error);
                        return;
                    }
                    catelogInfo.openFrom = "com.ishugui.recommend";
                    ReaderUtils.intoReader(getActivity(), catelogInfo, catelogInfo.currentPos);
                }
                break;

            case 500006:
                if (MainSignFragment.class.getName().equals(sender)) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {

        // paused lets onResume know the screen has been in the background; pausing the WebView
        // halts its page work while the screen is hidden.
        super.onPause();
        paused = true;
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Throwable t) {
        }

    }

    /**
     * Request 10000 goes to the image chooser; 10103 and 10104 are handed to the Tencent SDK
     * together with the QQ listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            fileChooser.onChooserActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 10104 || requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    /**
     * Builds the call as a string, for example 20 gives "javascript:window.taskCallback(20)".
     */
    public void callTaskCallback(int taskId) {
        WebViewHelper.evaluateJs(getActivity(), webView, "javascript:window.taskCallback(" + taskId + ")");
    }

    /**
     * Opens any non-web scheme in another app; when no app can handle it, the exception is
     * reported and swallowed.
     */
    public final void openExternalUrl(String extralUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(extralUrl);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            EventTracker.reportException(new Exception("dz:CenterDetailActivity", e));
            e.printStackTrace();
        }
    }

    /**
     * Puts the web id first, when present, then lets UrlBuilder add the URL before logging the
     * page view.
     */
    public void recordPageOpen(String url2) {
        HashMap<String, String> mapFirst = new HashMap<>();
        if (!TextUtils.isEmpty(webId)) {
            mapFirst.put("web", webId);
        }
        HashMap<String, String> map = UrlBuilder.buildParams(mapFirst, url2);
        StatisticsManager.getInstance().logPageView(getName(), map, null);
    }

    /**
     * bgColor stays 0 unless the style is "style2" or "style3"; 0 means a plain title, for example
     * "style1" maps to index 0, hits the default case and falls back to setRightOperTitle.
     */
    public void applyTitleStyle(String title) {
        int bgColor = 0;
        String packageName = ChannelUtils.getStyle();
        int packageNameInter = -1;
        switch (packageName) {
            case "style1":
                packageNameInter = 0;
                break;
            case "style2":
                packageNameInter = 1;
                break;
            case "style3":
                packageNameInter = 2;
                break;
            default:
                break;
        }
        switch (packageNameInter) {
            case 1:
                bgColor = Color.parseColor("#ffffff");
                break;
            case 2:
                bgColor = Color.parseColor("#ffffff");
                break;
            default:
                break;
        }
        if (bgColor != 0) {
            titleBar.setRightOperTitleColor(title, bgColor);
        } else {
            titleBar.setRightOperTitle(title);
        }
    }

    /**
     * An unregister failure is swallowed; nulling the field makes a second call do nothing.
     */
    public final void unregisterShareReceiver() {
        if (shareReceiver != null) {
            try {
                getActivity().unregisterReceiver(shareReceiver);
            } catch (Exception e) {
            }
            shareReceiver = null;
        }
    }

    /**
     * Listens for the share callback broadcast. err_code 0 logs success and goes on to grant the
     * reward and call shareCallBack() in the page; 1 and 2 log and stop; a missing code reads as
     * -1, hits the default case and also goes on to the reward.
     */
    public void registerShareReceiver(final Activity activity) {
        shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (intent != null) {
                    int errCode = intent.getIntExtra("err_code", -1);
                    ALog.e("registerBroadcastReceiver: onReceive,errCode:" + errCode);
                    switch (errCode) {
                        case 0:
                            if (defaultShareType == shareChannelId) {
                                EventTracker.logEvent(context, "sign_share_weChat_success", null, 1L);
                            } else {
                                EventTracker.logEventId(context, "e202");
                            }
                            break;
                        case 1:
                            if (defaultShareType == shareChannelId) {
                                EventTracker.logEvent(context, "sign_share_weChat_cancle", null, 1L);
                            } else {
                                EventTracker.logEventId(context, "e204");
                            }
                            return;
                        case 2:
                            if (defaultShareType == shareChannelId) {
                                EventTracker.logEvent(context, "sign_share_weChat_fail", null, 1L);
                            } else {
                                EventTracker.logEventId(context, "e203");
                            }
                            return;
                        default:
                            break;
                    }
                }
                if (action.equals("wechate.call.back.state.broadcast")) {
                    ALog.e("registerBroadcastReceiver: onReceive centerDetailShareAward");
                    //发送奖励, 跳转网页, 改变状态
                    grantShareReward(activity, shareText);
                    WebViewHelper.evaluateJs(activity, webView, "javascript:window.shareCallBack()");
                }
            }
        };
        ALog.e("registerBroadcastReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechate.call.back.state.broadcast");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        getActivity().registerReceiver(shareReceiver, intentFilter);
    }

    /**
     * A channel id of 0 sends task "11" and keeps 0 as the channel; a positive id becomes the task
     * id and the channel becomes defaultShareType, so setShareInfo("1", 5) sends task "5"; a
     * negative id only updates the text.
     */
    public void setShareInfo(String shareText, int shareChannelId) {
        this.shareText = shareText;
        if (shareChannelId == 0) {
            shareCountText = "11";
            this.shareChannelId = shareChannelId;
        } else if (shareChannelId > 0) {
            shareCountText = "" + shareChannelId;
            this.shareChannelId = defaultShareType;
        }
    }

    /**
     * Builds {"pub": public params, "pri": commonParams}, turns it into JSON, URL-encodes it as
     * UTF-8 and sets it as the json parameter of url before loading. Yes/no flags use "1" and "2",
     * so a logged-out user without either VIP kind sends isLogin "2" and isVip "2".
     */
    public final void loadPageWithParams() {
        HashMap<String, Object> mapData = new HashMap<>();
        mapData.put("pub", PublicParams.build(getContext().getApplicationContext(), false));
        if (commonParams == null) {
            commonParams = new HashMap<>();
        }
        commonParams.put("shareSupport", ShareSupport.isSupported(getContext()) ? "2" : "1");
        boolean isLogin = ConfigHelper.getInstance(getContext()).isLogin();
        commonParams.put("isLogin", isLogin ? "1" : "2");
        boolean isVip = ConfigHelper.getDefault().isVip();
        boolean isMonthlyVip = ConfigHelper.getDefault().isMonthlyVip();
        if (isVip || isMonthlyVip) {
            commonParams.put("isVip", "1");
        } else {
            commonParams.put("isVip", "2");
        }
        commonParams.put("sex", "" + ConfigHelper.getInstance(getContext()).getSex());
        commonParams.put("maxAward", "" + LoginHelper.getInstance().getMaxAward());

        // uId is added only for a logged-in user with a non-empty id.
        if (isLogin) {
            String uId = LoginHelper.getUserId(getContext(), isLogin);
            if (!TextUtils.isEmpty(uId)) {
                commonParams.put("uId", uId);
            }
        }

        boolean isOpenAppNotify = NotificationManagerCompat.from(AppContextHolder.getApp()).areNotificationsEnabled();
        commonParams.put("isOpenNotify", isOpenAppNotify ? "1" : "2");
        commonParams.put("app_scheme", getResources().getString(R.string.single_scheme));
        commonParams.put("app_host", "calander_web");
        mapData.put("pri", commonParams);
        String json = JsonUtils.toJson(mapData);
        try {
            ALog.f("活动中心公共参数：" + "jsonStr:" + json);
            // If encoding fails the raw JSON is used as it is.
            json = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ALog.c(e);
        }
        url = UrlParamUtil.putParam(url, "json", json);
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("file:///") && !url.startsWith("https://") && !url.startsWith("svn://")) {
                url = "http://" + url;
            }
        }
        ALog.l("url:" + "  " + url);
        ALog.f("url:" + "  " + url);
        SensorsDataAutoTrackHelper.loadUrl(webView, url);
    }

    /**
     * Styles the right title through applyTitleStyle; its click opens CenterDetailActivity with
     * the given url and title and clears reloadOnResume, so coming back from there does not reload
     * the page.
     */
    public void setRightOperAction(final String title, final String url) {
        applyTitleStyle(title);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadOnResume = false;
                SensorsTracker.trackClick("签到tab 签到规则");
                Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("notiTitle", title);
                startActivity(intent);
                ActivityNavigator.showActivity(getActivity());
            }
        });
    }

    /**
     * Null values become empty strings, and the page is called only when at least one is
     * non-empty. JSONObject.quote escapes quotes and backslashes so both values stay valid
     * JavaScript string literals, for example a"b becomes "a\"b".
     */
    public final void pushUserHead() {
        try {
            if (webView == null) {
                return;
            }
            String headImageUri = ConfigHelper.getInstance(getContext()).getHeadImageUrl();
            String info = ConfigHelper.getInstance(getContext()).getUserInfo();

            if (headImageUri == null) {
                headImageUri = "";
            }

            if (info == null) {
                info = "";
            }

            if (!TextUtils.isEmpty(headImageUri) || !TextUtils.isEmpty(info)) {
                String url = "javascript:headCallBack(" + JSONObject.quote(headImageUri) + "," + JSONObject.quote(info) + ")";
                WebViewHelper.evaluateJs(getActivity(), webView, url);
            }
        } catch (Exception e) {
            ALog.c(e);
        }
    }

    /**
     * Runs the network steps through ThreadUtils.execute and returns to the UI thread for the
     * WebView call. It needs a user id, fetched synchronously if missing, and a non-empty
     * shareCountText; only a response with status "0" counts as granted, and then the page gets
     * showRefresh with the user id.
     */
    public final void grantShareReward(final Activity activity, final String account) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(ConfigHelper.getInstance(activity).getUserId())) {
                        HashMap<String, String> mapData = new HashMap<>();
                        UserApi.getInstance().requestUserIdSync(mapData, activity, false);
                    }
                    if (TextUtils.isEmpty(ConfigHelper.getInstance(activity).getUserId())) {
                        ToastHelper.showText("无用户id,请退出客户端重新进入");
                        return;
                    }
                    if (TextUtils.isEmpty(shareCountText)) {
                        return;
                    }
                    DoTaskGiveGiftBeanInfo bean = BookApi.getInstance(activity).doTaskGiveGift(shareCountText);
                    if (bean == null) {
                        return;
                    }
                    if (bean.publicBean == null) {
                        return;
                    }
                    if (!TextUtils.equals(bean.publicBean.getStatus(), "0")) {
                        return;
                    }
                    //发钱
                    if (TextUtils.equals(account, "1")) {
                        //现金
                        try {
                            // The amount is turned into hundredths before crediting, so an amount
                            // of "0.5" adds 50; a parse failure is logged and the page is still
                            // told to refresh.
                            int accountInt = (int) (Float.parseFloat(bean.amount) * 100);
                            int remainDzTicket = UtilDzpay.getDefault().dzTicketAdd(activity, accountInt);
                            ALog.e("MainSignFragment,remainDzTicket:" + remainDzTicket);
                            ALog.e("MainSignFragment,accountInt:" + accountInt + ",account:" + bean.amount);
                        } catch (Exception e) {
                            ALog.c(e);
                        }
                    } else if (TextUtils.equals(account, "2")) {
                        // 红包

                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String uid = ConfigHelper.getInstance(activity).getUserId();
                            WebViewHelper.evaluateJs(getActivity(), webView, "javascript:showRefresh('" + uid + "')");

                        }
                    });
                } catch (Exception e) {
                    ALog.c(e);
                }
            }
        });
    }

    /**
     * Hides the keyboard attached to the given view's window; a null view returns at once and any
     * failure is swallowed.
     */
    public void hideSoftKeyboard(View editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm2;
        try {
            imm2 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm2 != null && imm2.isActive()) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reduces the name to its last path segment so the file cannot be placed outside the download
     * directory, for example "../x.apk" becomes "x.apk", and falls back to a name from the URL. A
     * non-empty file already there is installed directly; off Wi-Fi the download waits for
     * consent, on Wi-Fi it starts at once.
     */
    public final void downloadOrInstallApk(String downUrl, String apkName, boolean autoInstall, long fileSize) {
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        apkName = lastPathSegment(apkName);
        if (TextUtils.isEmpty(apkName)) {
            apkName = lastPathSegment(FileUtils.getFileName(downUrl));
        }
        if (TextUtils.isEmpty(apkName)) {
            return;
        }
        String filepath = FileUtils.getDownloadDir() + apkName;
        File apkFile = new File(filepath);
        if (FileUtils.exists(filepath) && apkFile.length() > 0) {
            installApk(getActivity(), apkFile);
        } else if (!NetworkUtil.isWifi(getActivity())) {
            // On mobile data the download waits for the user's consent.
            final String url = downUrl;
            final String path = filepath;
            final boolean install = autoInstall;
            final long size = fileSize;
            NonWifiDownloadDialog dialog = new NonWifiDownloadDialog(getActivity());
            dialog.setActionListener(new NonWifiDownloadDialog.DownloadChoiceListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onContinue() {
                    DownloadManager.getInstance().download(getActivity(), url, path, install, size, 0);
                }
            });
            dialog.show();
        } else {
            DownloadManager instance = DownloadManager.getInstance();
            if (instance != null) {
                instance.download(getActivity(), downUrl, filepath, autoInstall, fileSize, 0);
            }
        }
    }

    /**
     * Backslashes are treated as separators and only the text after the last separator is kept, so
     * "a\b\c.apk" gives "c.apk"; null, "." and ".." give an empty string, which the caller treats
     * as no name.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return "";
        }
        String base = new File(name.replace('\\', '/')).getName();
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    public final void installApk(Activity context, File f) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(f);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public void setPendingShare(boolean pendingShare, String shareAwardType) {
        this.pendingShare = pendingShare;
        this.shareAwardType = shareAwardType;
    }

    /**
     * Asks the server whether the award of the given type was granted; only status "0" leads to a
     * fresh load, which is posted to the WebView so loadUrl runs on the UI thread.
     */
    public void checkAndRefreshPage(final Context context, final String shareAwardType) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //校验是否领奖成功
                    PublicBean publicBean = BookApi.getInstance(context).requestTaskAward(shareAwardType, null, "2");
                    if (publicBean == null) {
                        return;
                    }
                    if (publicBean.publicBean == null) {
                        return;
                    }
                    if (!"0".equals(publicBean.publicBean.getStatus())) {
                        return;
                    }
                    if (webView == null) {
                        return;
                    }
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadPageWithParams();
                        }
                    });
                } catch (Exception e) {
                    ALog.b((Object) e.getMessage());
                }
            }
        });
    }

    /**
     * Compares lastUrl, not url, because url carries the json parameter. If the sign URL is
     * unchanged and a real page is loaded, the page is reloaded; otherwise, for example when
     * lastUrl is A and the sign URL is now B, both fields become B and a fresh parameterized load
     * starts.
     */
    public final void refreshPage() {
        WebView webView = this.webView;
        if (webView == null) {
            return;
        }

        String currentUrl = UrlUtils.getSignUrl();
        if (!TextUtils.isEmpty(webView.getUrl()) && !"about:blank".equals(webView.getUrl()) && lastUrl.equals(currentUrl)) {
            webView.reload();
        } else {
            url = currentUrl;
            lastUrl = currentUrl;
            loadPageWithParams();
        }
    }

    /**
     * Fades the bar in over 200 ms.
     */
    public void showProgress() {
        int TRANSLATE_DURATION_MILLIS = 200;
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(TRANSLATE_DURATION_MILLIS);
        progressBar.startAnimation(alphaAnimation);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The bar stays visible while it fades out over 200 ms and only becomes GONE when the
     * animation ends, which lets onProgressChanged fade it back in on the next load.
     */
    public void hideProgressAnimated() {
        int TRANSLATE_DURATION_MILLIS = 200;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(TRANSLATE_DURATION_MILLIS);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        progressBar.startAnimation(alphaAnimation);
        progressBar.setVisibility(View.VISIBLE);
    }
}
