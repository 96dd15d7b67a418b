/*
 * Hosts a store channel page whose content is chosen by the type, id and title passed in the
 * launch intent. initView finds the title bar, loading view, no-network view and fragment
 * container. initData adds a ChannelPageFragment, reads the extras and asks StorePagePresenter for
 * the page. The presenter answers through the StorePageView callbacks: setTempletDatas hands
 * templates to the fragment and swaps the loading and error views for the content, while
 * showEmptyView and showNoNetView fill the shared error view. The request, the retry click and the
 * data callback all read the id and type fields.
 */
package com.tormedex.activity.store;

import utils.ConfigHelper;
import utils.SensorsInfoUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import b1.BaseActivity;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import statistics.StatisticsManager;

import java.util.List;

import views.StorePageView;

import app.presenter.StorePagePresenter;

import tracker.PageExitTracker;

import l8.ActivityNavigator;

import n8.ToastHelper;

public class CommonStorePageActivity extends BaseActivity implements StorePageView {
    public static final String TAG = "CommonStorePageActivity";
    /**
     * Time in milliseconds of the last accepted retry tap; starting at 0 lets the first tap
     * through.
     */
    public long clickDelayTime = 0;
    public DianZhongCommonTitle mTitle;
    public LinearLayout mLinearLayoutLoading;
    public DianzhongDefaultView mViewNoNet;
    public FrameLayout mContent;

    public StorePagePresenter mPresenter;
    public String id;

    public String type;
    public String title;
    public ChannelPageFragment mFragment;

    /**
     * 启动当前页面
     *
     * @param c     当前Context
     * @param type  页面类别
     * @param id    页面id
     * @param title 标题
     */
    public static void launch(Context c, String type, String id, String title) {
        Intent intent = new Intent();
        intent.setClass(c, CommonStorePageActivity.class);
        // Starting an activity from a non-Activity context needs a new task, so the flag is added
        // only in that case.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        c.startActivity(intent);
        ActivityNavigator.showActivity(c);
    }

    @Override
    public void initData() {
        super.initData();
        setSwipeBackEnable(false);
        mPresenter = new StorePagePresenter(this);

        // mFragment is set here, before any request, so setTempletDatas has a fragment to bind
        // into; the commit itself applies the add later on the main thread.
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (transaction != null) {
                mFragment = new ChannelPageFragment();
                transaction.add(R.id.fragment_content, mFragment, "channel");
                transaction.commit();
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                // Uses mTitle, which initView must already have found.
                mTitle.setTitle(title);
            }
            id = intent.getStringExtra("id");
            type = intent.getStringExtra("type");
            // The request needs both id and type, so it runs only after both are read; with no
            // intent nothing is requested.
            requestVipContent();
        }

        logNewUserPush();
    }

    private void logNewUserPush() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String from = intent.getStringExtra("from");
        // Logs only for a new-user push that carries a non-empty push id; other launches log
        // nothing here.
        if (!TextUtils.isEmpty(from) && from.equals("new_user_push")) {
            String pushId = intent.getStringExtra("pushid");
            String actiontype = intent.getStringExtra("actiontype");
            if (!TextUtils.isEmpty(pushId)) {
                StatisticsManager.getInstance().logEvent("notification", "2", "notification", "推送通知", "0", "newuserpush",
                        "", "0", pushId, "", "", actiontype, SensorsInfoUtils.getLogInfo());
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        mTitle = findViewById(R.id.commontitle);
        mLinearLayoutLoading = findViewById(R.id.linearlayout_loading);
        mViewNoNet = findViewById(R.id.defaultview_nonet);
        mContent = findViewById(R.id.fragment_content);
    }

    @Override
    public void onBackPressed() {
        // Records the page exit before the normal back handling, the same as the title bar's back
        // button does.
        PageExitTracker.trackExit(CommonStorePageActivity.this.getActivity(), false);
        super.onBackPressed();
    }

    @Override
    public String getTagName() {
        return "CommonStorePageActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonstorepage);
    }

    @Override
    public void setListener() {
        super.setListener();
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PageExitTracker.trackExit(CommonStorePageActivity.this.getActivity(), false);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mViewNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // Ignores taps within one second of the last accepted one: taps at 5000 and 5600
                // ms send one request, and a third tap at 6000 ms sends another. The retry repeats
                // the request made by requestVipContent.
                if (time - clickDelayTime >= 1000) { //防止快速点击
                    requestVipContent();
                    clickDelayTime = time;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void requestVipContent() {
        // Types "6" and "11" both swap the intent's id for a page id from ConfigHelper and follow
        // the rule noted below. Every other type sends the intent's id and type unchanged. Because
        // the field itself is overwritten, later retries and setTempletDatas also see the
        // configured id, or an empty one.
        if ("6".equals(type)) {
            // 有配置的id时不带type请求，否则按type请求
            id = ConfigHelper.getInstance(getContext()).getType6PageId();
            if (!TextUtils.isEmpty(id)) {
                mPresenter.requestData(id, ConfigHelper.getInstance(getContext()).getStoreExtraParam(), "");
            } else {
                mPresenter.requestData(id, ConfigHelper.getInstance(getContext()).getStoreExtraParam(), type);
            }
        } else if ("11".equals(type)) {
            id = ConfigHelper.getInstance(getContext()).getType11PageId();
            if (!TextUtils.isEmpty(id)) {
                mPresenter.requestData(id, ConfigHelper.getInstance(getContext()).getStoreExtraParam(), "");
            } else {
                mPresenter.requestData(id, ConfigHelper.getInstance(getContext()).getStoreExtraParam(), type);
            }
        } else {
            mPresenter.requestData(id, ConfigHelper.getInstance(getContext()).getStoreExtraParam(), type);
        }
    }

    @Override
    public void setTempletDatas(List<TempletInfo> list) {
        // For type "6" with a configured id, the fragment is given "10" in place of the type; in
        // every other case the stored type is passed through.
        if ("6".equals(type) && !TextUtils.isEmpty(id)) {
            mFragment.setChannelTempletDatas(id,
                    title, "10", list, true, "nsc_common_store");
        } else {
            mFragment.setChannelTempletDatas(id,
                    title, type, list, true, "nsc_common_store");
        }
        // After binding, the loading view and any error view are hidden and the content is shown,
        // so a successful retry clears the error screen.
        hideLoadding();
        if (mViewNoNet != null && mViewNoNet.getVisibility() == View.VISIBLE) {
            mViewNoNet.setVisibility(View.GONE);
        }
        if (mContent != null && mContent.getVisibility() != View.VISIBLE) {
            mContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadding() {
        if (mLinearLayoutLoading != null && mLinearLayoutLoading.getVisibility() == View.VISIBLE) {
            mLinearLayoutLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        // Acts only while the content is hidden, so once a page has been shown, a later empty
        // result leaves it on screen.
        if (mContent != null && mContent.getVisibility() != View.VISIBLE) {
            mViewNoNet.setImageviewMark(R.drawable.ic_default_empty);
            mViewNoNet.settextViewTitle(getActivity().getString(R.string.string_store_empty));
            mViewNoNet.setTextviewOper(getActivity().getString(R.string.string_store_oper));
            if (mViewNoNet != null && mViewNoNet.getVisibility() != View.VISIBLE) {
                mViewNoNet.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNoNetView() {
        // Follows the same rule as showEmptyView: the no-network image and texts replace the error
        // view's contents only while no content is shown. That view also works as the retry button
        // set up in setListener.
        if (mContent != null && mContent.getVisibility() != View.VISIBLE) {
            mViewNoNet.setImageviewMark(R.drawable.ic_default_nonet);
            mViewNoNet.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
            mViewNoNet.setTextviewOper(getActivity().getString(R.string.string_reference));
            if (mViewNoNet != null && mViewNoNet.getVisibility() != View.VISIBLE) {
                mViewNoNet.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showToastMsg(String msg) {
        final Activity activity = this.getActivity();
        if (activity != null) {
            // Posts to the UI thread, so this may be called from a background thread; if the
            // activity is gone, nothing is shown.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastHelper.showToast(msg);
                }
            });
        }
    }
}
