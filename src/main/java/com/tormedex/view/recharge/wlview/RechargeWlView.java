/*
 * Hosts a recharge retention web page in a WebView, plus two small marker views of which only one
 * is shown at a time, chosen by markLocation. Construction reads the styled attribute, inflates
 * the layout, registers RechargeJsInterface so page script can call back into this view, installs
 * the WebView clients and wires the marker clicks. Tapping a marker hides both markers, darkens
 * the status bar, reveals the WebView and hands RechargeManager's time to the page.
 * onRechargeSuccess and onRechargeCancel restore the status bar and hide the page. bookId,
 * chapterId, immersionBar, listener and exitPage are only read when those events fire, so callers
 * set them beforehand.
 */
package com.tormedex.view.recharge.wlview;

import a3.ImmersionHelper;
import a3.LoginHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dianzhong.dxks.R;
import com.tormedex.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.net.WebManager;
import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import share.ShareSupport;

import common.JsonUtils;
import g2.UrlParamUtil;

import i2.SensorsTracker;
import statistics.StatisticsManager;

import b1.AppContextHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import api.PublicParams;

import org.json.JSONObject;

import v3.RechargeJsInterface;
import v3.RechargeManager;

import util.WebViewHelper;
import utils.ConfigHelper;
import utils.SensorsInfoUtils;

public class RechargeWlView extends RelativeLayout implements View.OnClickListener {

    public String bookId;
    public String chapterId;
    public OnHideWebViewListener listener;
    public int markLocation = 0;
    public ImmersionBar immersionBar;
    public Context context;
    public RechargeMarkOneView markOneView;
    public RechargeMarkTwoView markTwoView;
    public WebView webView;
    public WebManager webManager;
    public boolean exitPage = false;
    public long lastClickTime;
    public boolean haStatus;

    public RechargeWlView(Context context) {
        this(context, null);
    }

    public RechargeWlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            // getBoolean(0, true) reads the first attribute of the styleable and defaults to true
            // when the attribute is absent; when attrs is null this block is skipped and haStatus
            // keeps its field default of false.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.RechargeWlView);
            haStatus = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
        // haStatus is read before initView because initView passes it to markOneView, and initView
        // must run before initData and initClick because both dereference the webView, webManager
        // and marker fields it assigns.
        initView();
        initData();
        initClick();
    }

    /**
     * 返回当前显示的小图标的类型和坐标(JSON)
     */
    public String getNativeViewPoint() {
        int top;
        int left;
        try {
            JSONObject json = new JSONObject();
            json.put("type", "" + markLocation);

            // markLocation 0 means the right marker (markOneView) and any other value means the
            // bottom one. Coordinates are relative to this layout, e.g. markLocation 1 with
            // markTwoView at left 40 and top 900 gives {"type":"1","x":"40","y":"900"}, with every
            // value written as a string.
            if (markLocation == 0) {
                top = markOneView.getTop();
                left = markOneView.getLeft();
            } else {
                top = markTwoView.getTop();
                left = markTwoView.getLeft();
            }

            ALog.f("getNativeViewPoint:top:" + top + " left:" + left);
            json.put("x", "" + left);
            json.put("y", "" + top);

            return json.toString();
        } catch (Exception e) {
            // Any JSON failure yields the plain string "0" instead of a JSON object.
            return "0";
        }
    }

    public final void initData() {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {


                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    // Returning true means the WebView does not navigate by itself; the URL is
                    // loaded into the same view through the Sensors helper, so links stay inside
                    // this page and the load is recorded.
                    super.shouldOverrideUrlLoading(view, url);
                    SensorsDataAutoTrackHelper.loadUrl(view, url);
                    return true;
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {

            });

            // Clicks reported by WebManager send the same two tracking events as a marker tap, but
            // they do not change any visibility.
            webManager.setOnViewClickListener(
                    new WebManager.OnViewClickListener() {
                        @Override
                        public void onClick() {
                            StatisticsManager.getInstance().track(bookId,
                                    "2", bookId,
                                    chapterId, "0", "czwltcxfc",
                                    "style0", "0", RechargeManager.getInstance().getSceneId(),
                                    "充值挽留弹窗", RechargeManager.getInstance().getItemId(), "1",
                                    SensorsInfoUtils.getSourceInfo(), RechargeManager.getInstance().getChannelId(),
                                    RechargeManager.getInstance().getPayType());
                            SensorsTracker.track("点击",
                                    "充值挽留弹窗", RechargeManager.getInstance().getPosition(),
                                    "充值挽留", "充值挽留", "",
                                    "", chapterId,
                                    RechargeManager.getInstance().getChannelId(),
                                    RechargeManager.getInstance().getPayType());
                        }
                    }
            );
        }
    }


    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_wl, this);

        webView = view.findViewById(R.id.webview);
        // The cast requires an Activity context; creating this view from any other Context fails
        // with a ClassCastException.
        webManager = new WebManager((Activity) context, webView, context.getClass().getName());
        webManager.init();
        // The interface holds a reference to this view, so page script calling the "rrwl" object
        // can drive methods such as onRechargeSuccess, onRechargeCancel or getNativeViewPoint.
        webView.addJavascriptInterface(new RechargeJsInterface(this), "rrwl");

        markOneView = view.findViewById(R.id.markright);
        // haStatus is passed only to the right marker; the bottom marker never receives it.
        markOneView.setHaStatus(haStatus);
        markTwoView = view.findViewById(R.id.markbottom);
    }

    public final void initClick() {
        markOneView.setOnClickListener(this);
        markTwoView.setOnClickListener(this);
    }

    //点击事件
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Taps closer than 500 ms to the last accepted tap are dropped, e.g. taps at 1000 and 1300
        // ms handle only the first; lastClickTime advances only on accepted taps, and because it
        // starts at 0 the first tap always passes.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            switch (v.getId()) {
                case R.id.markright:
                case R.id.markbottom: {
                    ALog.f("***************************top:" + markTwoView.getTop());

                    // Hiding the markers before revealing the page keeps them from showing over
                    // the WebView; updateMarkViews brings one back after a successful recharge.
                    hideMarkViews();
                    if (immersionBar != null) {
                        ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_72_000000);
                        ImmersionHelper.setStatusBarDarkFont(immersionBar, false);
                    }

                    showWebView(true);
                    RechargeManager rechargeManager = RechargeManager.getInstance();

                    StatisticsManager.getInstance().track(bookId, "2", bookId, chapterId, "0", "czwltcxfc",
                            "style0", "0", RechargeManager.getInstance().getSceneId(),
                            "充值挽留弹窗", RechargeManager.getInstance().getItemId(), "1",
                            SensorsInfoUtils.getSourceInfo(),
                            rechargeManager.getChannelId(), rechargeManager.getPayType());
                    SensorsTracker.track(rechargeManager.getChannelId(), rechargeManager.getPayType(), rechargeManager.getPosition());
                    SensorsTracker.track("点击",
                            "充值挽留弹窗", RechargeManager.getInstance().getPosition(),
                            "充值挽留", "充值挽留", "",
                            "", chapterId,
                            RechargeManager.getInstance().getChannelId(),
                            RechargeManager.getInstance().getPayType());
                    break;
                }
            }
        }
        // This runs for debounced taps too, so the auto-track helper still sees every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    /**
     * 显示web 网页
     */
    public void showWebView(boolean isWebViewVisibility) {
        // Only the visibility changes here; the page content stays loaded, so a page set earlier
        // by setWebviewUrl is shown as is.
        if (webView != null && webView.getVisibility() != VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }

        if (isWebViewVisibility) {
            int time = RechargeManager.getInstance().getTime();
            ALog.f("showWebView***************time:" + time);
            // The time from RechargeManager is inlined as the script argument, e.g. time 30 runs
            // javascript:window.showWebview(30).
            WebViewHelper.evaluateJs((Activity) context, webView, "javascript:window.showWebview(" + time + ")");
        }
    }


    public void closeDialog() {
        // Only asks the page to run its closeDialog function; native visibility is left to the
        // callbacks that follow.
        WebViewHelper.evaluateJs((Activity) context, webView, "javascript:window.closeDialog()");
    }

    /**
     * 隐藏web 网页
     */
    public void hideWebView() {
        if (webView != null && webView.getVisibility() != GONE) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示WebView是否显示
     *
     * @return true -- WebView可见，false WebView 不可见
     */
    public boolean isWebViewVisible() {
        return webView != null && webView.getVisibility() == VISIBLE;
    }

    /**
     * 隐藏两个小图标
     */
    public void hideMarkViews() {
        if (markOneView != null && markOneView.getVisibility() != GONE) {
            markOneView.setVisibility(GONE);
        }
        if (markTwoView != null && markTwoView.getVisibility() != GONE) {
            markTwoView.setVisibility(GONE);
        }
    }


    /**
     * Shows the marker that matches markLocation and hides the other. The visibility guards make
     * onShown and onHidden fire only on a real change of markOneView, never on repeated calls in
     * the same state.
     */
    public void updateMarkViews() {
        if (markLocation == 0) {
            if (markTwoView != null && markTwoView.getVisibility() != GONE) {
                markTwoView.setVisibility(GONE);
            }
            if (markOneView != null && markOneView.getVisibility() != View.VISIBLE) {
                markOneView.setVisibility(View.VISIBLE);
                markOneView.onShown();
            }
        } else {
            if (markOneView != null && markOneView.getVisibility() != GONE) {
                markOneView.setVisibility(GONE);
                markOneView.onHidden();
            }
            if (markTwoView != null && markTwoView.getVisibility() != View.VISIBLE) {
                markTwoView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 充值成功
     */
    public void onRechargeSuccess(int code) {
        if (immersionBar != null) {
            ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
            ImmersionHelper.setStatusBarDarkFont(immersionBar, true);
        }

        // On success the page is hidden but a marker comes back, whereas cancel hides the markers
        // and this whole view.
        hideWebView();
        updateMarkViews();
        // The result code is stored before reset, so the order matters for whatever reset clears
        // in RechargeManager.
        RechargeManager.getInstance().setRechargeResult(code);
        RechargeManager.getInstance().reset();

        EventBusUtils.sendMessage(81111119);

        // The listener is told only when exitPage was set to true; otherwise the caller is not
        // notified.
        if (listener != null && exitPage) {
            listener.onHideWebView();
        }
    }

    /**
     * 充值取消/充值失败
     */
    public void onRechargeCancel(int code) {
        // Clears RechargeManager state before the UI changes, so later reads of that state see the
        // cancelled state.
        RechargeManager.getInstance().setShowFlag(false);
        RechargeManager.getInstance().clearRecharge();
        EventBusUtils.sendMessage(81111120);
        if (immersionBar != null) {
            ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
            ImmersionHelper.setStatusBarDarkFont(immersionBar, true);
        }

        hideWebView();
        hideMarkViews();
        setVisibility(GONE);

        // A code of 1 never triggers the listener, even with exitPage set; every other code does
        // when exitPage is true.
        if (listener != null && exitPage && code != 1) {
            listener.onHideWebView();
        }
    }

    public void setMark_location(int mark_location) {
        this.markLocation = mark_location;
    }


    public void setImmersionBar(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;
    }

    public void setBookIds(String bookid, String chapterid) {
        this.bookId = bookid;
        this.chapterId = chapterid;
    }

    public void setListener(OnHideWebViewListener listener) {
        this.listener = listener;
    }

    private void setDjsTextData(String data) {
        markOneView.setDjsText(data);
        markTwoView.setDjsText(data);
    }

    /**
     * Forwards the string as djs text to both markers, so whichever marker updateMarkViews shows
     * carries the same text.
     */
    public void setImageData(String data) {
        setDjsTextData(data);
    }

    public final String buildWebviewUrl(String url) {
        // A null or empty URL returns an empty string, which setWebviewUrl then loads as is.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        boolean isLogin = ConfigHelper.getInstance(context).isLogin();
        String montr;
        // The query payload is a JSON object with "pub" holding the common client info and "pri"
        // holding the page-specific flags built below.
        HashMap<String, Object> map = new HashMap<>();
        Map mapPub = PublicParams.build(AppContextHolder.getContext(), false);
        map.put("pub", mapPub);
        HashMap<String, String> hashMapPri = new HashMap<>();
        // Flags use "1" and "2" as yes and no; shareSupport is reversed, giving "2" when sharing
        // is supported and "1" when it is not.
        hashMapPri.put("shareSupport", ShareSupport.isSupported(context) ? "2" : "1");
        hashMapPri.put("isLogin", isLogin ? "1" : "2");
        boolean isVip = ConfigHelper.getInstance().isVip();
        boolean isSvip = ConfigHelper.getInstance().isSvip();
        // montr is reused: here it is the VIP flag, "1" when the user is VIP or SVIP, and below it
        // holds the user id.
        montr = (isVip || isSvip) ? "1" : "2";
        hashMapPri.put("isVip", montr);
        hashMapPri.put("sex", "" + ConfigHelper.getInstance(context).getSex());
        hashMapPri.put("maxAward", "" + LoginHelper.getInstance().getMaxAward());
        if (isLogin) {
            montr = LoginHelper.getUserId(context, isLogin);
            // uId is added only for a logged-in user whose id is non-empty; otherwise the key is
            // left out.
            if (!TextUtils.isEmpty(montr)) {
                hashMapPri.put("uId", montr);
            }
        }
        hashMapPri.put("isOpenNotify", (NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled() ? "1" : "2"));
        hashMapPri.put("app_scheme", getResources().getString(R.string.single_scheme));
        hashMapPri.put("app_host", "calander_web");
        map.put("pri", hashMapPri);
        String jsonStr = JsonUtils.toJson(map);
        try {
            ALog.f("活动中心公共参数：jsonStr:" + jsonStr);
            // If encoding throws, the raw unencoded JSON is appended instead.
            jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ALog.c(e);
        }
        String result = UrlParamUtil.appendParam(url, "json", jsonStr);
        if (!TextUtils.isEmpty(result) && !(result.startsWith("http://") || result.startsWith("file:///")
                || result.startsWith("https://") || result.startsWith("svn://"))) {
            result = "http://" + result;
        }
        return result;
    }

    public void setWebviewUrl(String url) {
        // Does nothing while webView is null, so the URL is neither built nor loaded.
        if (webView != null) {
            String finalUrl = buildWebviewUrl(url);
            ALog.f("RechargeWlView:setWebviewUrl:finalUrl:" + finalUrl);
            SensorsDataAutoTrackHelper.loadUrl(webView, finalUrl);
        }
    }

    public void setExitPage(boolean exitPage) {
        this.exitPage = exitPage;
    }

    public interface OnHideWebViewListener {
        void onHideWebView();
    }

}
