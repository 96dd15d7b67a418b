/*
 * Shows a pull-to-refresh list of coupons under a header countdown, filled from CouponPresenter
 * results. initData creates the presenter and starts the first load. Later loads come from swipe
 * refresh, the retry button on the network-error view, resuming after a pause, and either
 * countdown finishing. Each result arrives in onCouponsLoaded, which stores it, hides the loading
 * and error views, then redraws the header timer and the list. The two CountDownHelper timers are
 * created on first use, reused across reloads and cancelled in onDestroy.
 */
package com.tormedex.functions.coupon.ui;

import a3.CountDownHelper;
import utils.DeviceUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b1.BaseActivity;

import com.dianzhong.dxks.R;
import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.cell.CouponItemFooterView;
import com.tormedex.functions.coupon.cell.CouponItemView;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.CustomSwipeRefreshLayout;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import i2.SensorsTracker;
import statistics.StatisticsManager;

import java.util.HashMap;

import l8.ActivityNavigator;
import n3.CouponAdapter;
import v1.CouponCell;
import w1.CouponPresenter;
import x1.CouponView;

public class ShareCouponsActivity extends BaseActivity implements CouponView, SwipeRefreshLayout.OnRefreshListener {

    public DianZhongCommonTitle commonTitle;
    public CustomSwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public CouponAdapter adapter;
    public CouponPresenter presenter;

    public TextView topTitleText;
    public TextView topDescText;

    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;
    public TextView countDownLabel;
    /**
     * Counts down to the next batch when distanceMs is positive; created lazily by
     * startNewArrivalTimer and kept for later reloads.
     */
    public CountDownHelper newArrivalTimer;
    /**
     * Counts down to the end of the current offer from countdown; created lazily by
     * startDeadlineTimer and kept for later reloads.
     */
    public CountDownHelper deadlineTimer;

    public View topContainer;
    public CouponsBean couponsBean;

    public View countDownContainer;
    public View emptyView;
    public View loadingView;
    public DianzhongDefaultView defaultView;
    /**
     * Guards trackCouponShow so the show event is sent at most once per activity instance.
     */
    public boolean couponShowTracked;
    /**
     * Guards the arrival event in the non-empty branch of showCoupons so it fires only on the
     * first non-empty result.
     */
    public boolean reachedCenterTracked;
    /**
     * Set in onPause and checked in onResume, so only a return from the background triggers a
     * reload. The first resume after creation does not reload, since initData already started a
     * load.
     */
    public boolean paused = false;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ShareCouponsActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /**
     * Returns an empty string until onCouponsLoaded has stored a result; getCouponGroupId follows
     * the same rule.
     */
    public String getCouponSetId() {
        return couponsBean != null ? couponsBean.setId : "";
    }

    public String getCouponGroupId() {
        return couponsBean != null ? couponsBean.groupId : "";
    }

    @Override
    public String getTagName() {
        return ShareCouponsActivity.class.getSimpleName();
    }

    /**
     * Used both when the deadline is already past and when the deadline timer finishes; it hides
     * the digits and leaves only the label.
     */
    public final void showEnded() {
        countDownLabel.setText("已结束");
        countDownContainer.setVisibility(View.GONE);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void initData() {
        presenter = new CouponPresenter(this);
        presenter.load();
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        commonTitle.setBackground(null);
        commonTitle.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        commonTitle.setTitle(getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonTitle.getLayoutParams();
        // The title gets a top margin equal to the status bar height. The activity does not fit
        // system windows and the status bar is transparent, so without this margin the title would
        // sit under the status bar.
        layoutParams.setMargins(layoutParams.leftMargin, DeviceUtils.getStatusBarHeight(this.getContext()), layoutParams.rightMargin, layoutParams.bottomMargin);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefresh = findViewById(R.id.swipeRefresh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }

        topTitleText = findViewById(R.id.tv_top_title);
        topDescText = findViewById(R.id.tv_top_des);
        hourText = findViewById(R.id.tv_count_down_h);
        minuteText = findViewById(R.id.tv_count_down_m);
        secondText = findViewById(R.id.tv_count_down_s);
        countDownLabel = findViewById(R.id.tv_count_down_title);
        emptyView = findViewById(R.id.emptyview);
        defaultView = findViewById(R.id.defaultview_nonet);
        loadingView = findViewById(R.id.ll_loading);
        findViewById(R.id.v_top_bg);
        findViewById(R.id.v_top_bg_oval);
        topContainer = findViewById(R.id.rl_top);
        countDownContainer = findViewById(R.id.ll_count_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_share_coupons);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is released and the timers are cancelled and dropped, so their
            // callbacks, which update views and call presenter.load, stop once the activity is
            // gone.
            presenter.release();
        }
        if (newArrivalTimer != null) {
            newArrivalTimer.cancel();
            newArrivalTimer = null;
        }
        if (deadlineTimer != null) {
            deadlineTimer.cancel();
            deadlineTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onRefresh() {
        presenter.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null check covers a resume that happens before initData has created the presenter.
        if (presenter != null && paused) {
            presenter.load();
        }
        paused = false;
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        swipeRefresh.setOnRefreshListener(this);

        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry hides the error view and shows the loading view before reloading;
                // onCouponsLoaded hides the loading view again when a result arrives.
                defaultView.setVisibility(View.GONE);
                if (presenter != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    presenter.load();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void showCoupons(CouponsBean couponsBean) {
        if (couponsBean == null) {
            return;
        }
        // The adapter is created once and cleared on later calls, so repeated loads replace the
        // cells rather than append to them.
        if (adapter == null) {
            adapter = new CouponAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        if (adapter.getItemCount() > 0) {
            adapter.clear();
        }
        // A non-empty list gives one CouponItemView cell per coupon plus a single footer cell with
        // null data; for example, three coupons give four cells. The arrival event here uses the
        // first coupon's sclId and is sent once, while the empty branch sends it with an empty
        // sclId on every call.
        if (couponsBean.robCouponList != null && couponsBean.robCouponList.size() > 0) {
            String sclId = couponsBean.robCouponList.get(0).sclId;
            if (!reachedCenterTracked) {
                SensorsTracker.track("到达领券中心", sclId, "", couponsBean.setId, couponsBean.groupId);
                reachedCenterTracked = true;
            }
            emptyView.setVisibility(View.GONE);
            for (int i = 0, size = couponsBean.robCouponList.size(); i < size; i++) {
                CouponItem bean = couponsBean.robCouponList.get(i);
                CouponCell item = CouponCell.obtain();
                item.setPresenter(presenter);
                item.setData(bean);
                item.setViewClass(CouponItemView.class);
                adapter.addCell(item);
            }

            CouponCell item = CouponCell.obtain();
            item.setPresenter(presenter);
            item.setData(null);
            item.setViewClass(CouponItemFooterView.class);
            adapter.addCell(item);

            // The coupon-show event also uses the first coupon's sclId and is guarded by
            // couponShowTracked.
            trackCouponShow(couponsBean.robCouponList.get(0).sclId);
        } else {
            SensorsTracker.track("到达领券中心", "", "", couponsBean.setId, couponsBean.groupId);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public final void showCountDown(final CouponsBean couponsBean) {
        if (couponsBean == null) {
            return;
        }
        // The header is shown only when both timeLimit and dailyNew are non-empty. A positive
        // distanceMs selects the time-until-new-batch timer, otherwise the deadline timer runs;
        // for example, distanceMs 0 with countdown 90000 shows the deadline countdown.
        if (newArrivalTimer != null) {
            newArrivalTimer.cancel();
        }
        if (deadlineTimer != null) {
            deadlineTimer.cancel();
        }
        if (!TextUtils.isEmpty(couponsBean.timeLimit) && !TextUtils.isEmpty(couponsBean.dailyNew)) {
            topContainer.setVisibility(View.VISIBLE);
            topTitleText.setText(couponsBean.timeLimit + "");
            topDescText.setText(couponsBean.dailyNew + "");
            if (couponsBean.distanceMs > 0) {
                startNewArrivalTimer(couponsBean);
            } else {
                startDeadlineTimer(couponsBean);
            }
        } else {
            topContainer.setVisibility(View.GONE);
        }
    }

    public final void startDeadlineTimer(final CouponsBean bean) {
        // A non-positive countdown skips the timer entirely and shows the ended state.
        if (bean.countdown <= 0) {
            showEnded();
            return;
        }
        countDownLabel.setText("距结束:");
        countDownContainer.setVisibility(View.VISIBLE);
        // The timer is created once; each call attaches a listener bound to the given bean and
        // restarts the timer with that bean's countdown. The digits are filled before the first
        // tick so the header never shows stale values.
        if (deadlineTimer == null) {
            deadlineTimer = new CountDownHelper();
        }
        setCountDownTexts(CountDownHelper.formatTime(bean.countdown));
        deadlineTimer.setCountDownListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each 1000 ms tick subtracts one second from the bean's own countdown and
                // formats that value; for example, 90000 becomes 89000 on the first tick.
                bean.countdown -= 1000;
                ALog.a("onTick  value.countdown:", bean.countdown + "");
                String[] countDownTexts = CountDownHelper.formatTime(bean.countdown);
                setCountDownTexts(countDownTexts);
            }

            @Override
            public void onFinish() {
                // On finish the countdown is zeroed and the ended state shown, and a reload
                // fetches the next state.
                bean.countdown = 0;
                showEnded();
                presenter.load();
            }
        });
        // Cancelled before each start so a repeated call restarts the timer from the current
        // value.
        deadlineTimer.cancel();
        deadlineTimer.start(bean.countdown, 1000);
    }

    public final void startNewArrivalTimer(final CouponsBean bean) {
        countDownLabel.setText("距上新:");
        countDownContainer.setVisibility(View.VISIBLE);
        if (newArrivalTimer == null) {
            newArrivalTimer = new CountDownHelper();
            setCountDownTexts(CountDownHelper.formatTime(bean.distanceMs));
            newArrivalTimer.setCountDownListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // This timer formats the remaining time reported by the helper, whereas the
                    // deadline timer formats the bean field.
                    String[] countDownTexts = CountDownHelper.formatTime(millisUntilFinished);
                    setCountDownTexts(countDownTexts);
                    bean.distanceMs -= 1;
                }

                @Override
                public void onFinish() {
                    // Zeroing distanceMs and reloading lets the next result, with its own values,
                    // choose between the new-arrival and deadline timers.
                    bean.distanceMs = 0;
                    presenter.load();
                }
            });
        }
        newArrivalTimer.cancel();
        newArrivalTimer.start(bean.distanceMs, 1000);
    }

    /**
     * texts must hold at least three entries, in the order hours, minutes, seconds, as produced by
     * CountDownHelper.formatTime.
     */
    public final void setCountDownTexts(String[] texts) {
        hourText.setText(texts[0]);
        minuteText.setText(texts[1]);
        secondText.setText(texts[2]);
    }

    @Override
    public void showNetworkError() {
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCouponsLoaded(CouponsBean bean) {
        // The bean is stored before drawing so getCouponSetId and getCouponGroupId already reflect
        // it. The countdown header is drawn before the list.
        this.couponsBean = bean;
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        showCountDown(bean);
        showCoupons(bean);
    }

    /**
     * Sends event_share_coupons with item_type activity_show and the given activity_id, at most
     * once per activity instance.
     */
    public final void trackCouponShow(String activityId) {
        if (couponShowTracked) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("item_type", "activity_show");
        map.put("activity_id", activityId);
        StatisticsManager.getInstance().trackEvent("event_share_coupons", map, null);
        couponShowTracked = true;
    }

    @Override
    public void showRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }
}
