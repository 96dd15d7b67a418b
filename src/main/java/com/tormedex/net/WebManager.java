/*
 * The script bridge of the sign page: the page's script calls window.DzBridge's methods, which
 * reach the sign fragment (its title, its right action, the share info and sharing, task awards
 * and tasks to check on return), and the fragment answers the page through its callbacks
 * (taskCallback, shareCallBack). A page in a screen's own view (the recharge retention page) uses
 * it for its settings and for hearing the taps on it.
 */
package com.tormedex.net;

import android.app.Activity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.fragment.main.MainSignFragment;
import com.tormedex.lib.utils.ALog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import n8.ToastHelper;
import net.BookApi;
import share.ShareSupport;
import g2.ThreadUtils;
import util.WebViewHelper;

public class WebManager {

    public static final String BRIDGE = "DzBridge";

    public MainSignFragment fragment;
    public WebView webView;
    /** True when the page was opened from the sign-in reminder rather than from the sign tab. */
    public boolean isSignInNOtify;

    public WebManager(MainSignFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    /**
     * A page that a screen's own view hosts (the recharge retention page), not the sign tab's; the
     * screen and its name are not needed here.
     */
    public WebManager(Activity activity, WebView webView, String pageName) {
        this(null, webView);
    }

    public interface OnViewClickListener {
        void onClick();
    }

    /**
     * The listener hears each tap on the page; the page still takes the tap.
     */
    public void setOnViewClickListener(final OnViewClickListener listener) {
        final GestureDetector detector = new GestureDetector(webView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onClick();
                return false;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
    }

    public void init() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, BRIDGE);
    }

    public void destory() {
        webView.removeJavascriptInterface(BRIDGE);
    }

    /**
     * Runs on the main thread while the fragment's activity is there.
     */
    public void onMain(Runnable runnable) {
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(title)) {
                    fragment.titleText = title;
                    fragment.titleBar.setTitle(title);
                }
            }
        });
    }

    /**
     * The title bar's right action opens the url in a web screen.
     */
    @JavascriptInterface
    public void setRightAction(final String title, final String url) {
        onMain(new Runnable() {
            @Override
            public void run() {
                fragment.setRightOperAction(title, url);
            }
        });
    }

    /**
     * The text to share and the share task's id (0: the default share task).
     */
    @JavascriptInterface
    public void setShareInfo(final String text, final int shareId) {
        onMain(new Runnable() {
            @Override
            public void run() {
                fragment.setShareInfo(text, shareId);
            }
        });
    }

    /**
     * The page sends the user away to do the task (a share, turning on notifications); back on
     * the page, the fragment asks the server whether the award was given and reloads the page if
     * so.
     */
    @JavascriptInterface
    public void checkTaskOnReturn(final String taskType) {
        onMain(new Runnable() {
            @Override
            public void run() {
                fragment.setPendingShare(true, taskType);
            }
        });
    }

    /**
     * Asks the server for the task's award, shows its answer and tells the page through
     * taskCallback(taskId).
     */
    @JavascriptInterface
    public void getTaskAward(final String taskId) {
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    DoTaskGiveGiftBeanInfo bean = BookApi.getInstance(activity).requestTaskAward(taskId, null, "1");
                    message = !TextUtils.isEmpty(bean.tips) ? bean.tips : bean.publicBean == null ? null : bean.publicBean.msg;
                } catch (Exception e) {
                    ALog.c(e);
                    message = activity.getString(com.dianzhong.dxks.R.string.net_work_notuse);
                }
                final String shown = message;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showText(shown);
                        try {
                            fragment.callTaskCallback(Integer.parseInt(taskId));
                        } catch (NumberFormatException e) {
                            ALog.c(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shares the page's link with the share info to QQ. The fragment's listener hears the outcome;
     * a share that did not go out is told to the page as shareCallBack(false).
     */
    @JavascriptInterface
    public void share(final String title, final String url, final String imageUrl) {
        onMain(new Runnable() {
            @Override
            public void run() {
                final Activity activity = fragment.getActivity();
                ShareSupport.shareToQQ(activity, title, fragment.shareText, url, imageUrl, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        fragment.qqShareListener.onComplete(response);
                    }

                    @Override
                    public void onError(UiError error) {
                        fragment.qqShareListener.onError(error);
                        WebViewHelper.evaluateJs(activity, webView, "javascript:window.shareCallBack(false)");
                    }

                    @Override
                    public void onCancel() {
                        fragment.qqShareListener.onCancel();
                        WebViewHelper.evaluateJs(activity, webView, "javascript:window.shareCallBack(false)");
                    }
                });
            }
        });
    }
}
