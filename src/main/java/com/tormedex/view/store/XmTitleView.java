/*
 * Title bar of a limited-free section that shows the title and a day, hour, minute and second
 * countdown to templetInfo.counter. Unless hideMore is set, a tap opens the section.
 * CountdownHandler drives the ticks: each updateCountdown shows the time left and posts the next
 * REFRESH_COUNTDOWN message one second later. Attaching to a window restarts this chain and
 * detaching stops it. On expiry the bar hides the countdown when hideMore is set, and otherwise
 * asks the presenter to refresh.
 */
package com.tormedex.view.store;

import utils.DensityUtil;
import utils.FontUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.TempletPresenter2;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 限免标题View
 *
 */
public class XmTitleView extends RelativeLayout implements View.OnClickListener {


    //倒计时更新
    private static final int REFRESH_COUNTDOWN = 0;

    /**
     * 隐藏查看更多
     */
    public boolean hideMore = false;

    //最后一次点击时间
    public long lastClickTime;

    public TextView titleView; //标题

    public TextView dayView; //天
    public TextView hourView; //时
    public TextView minuteView; //分
    public TextView secondView; //秒
    public ImageView arrowView; //图片
    public TextView moreView; //查看更多


    /**
     * Deadline in epoch milliseconds, copied from templetInfo.counter. 0 means the section has no
     * countdown.
     */
    public long endTime;

    public TempletPresenter2 presenter;
    public TempletInfo templetInfo;
    public int contentType;
    public int contentIndex;
    /**
     * Created in initData with the no-argument Handler constructor, so ticks run on the looper of
     * the thread that builds the view.
     */
    public CountdownHandler handler; //定时器
    public Context context;

    public XmTitleView(Context context, boolean hideMore, TempletPresenter2 presenter) {
        super(context);
        this.lastClickTime = 0;
        this.endTime = 0;
        this.context = context;
        this.hideMore = hideMore;
        this.presenter = presenter;
        initView();
        initData();
        initListener();
    }

    public final void initData() {
        handler = new CountdownHandler();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_limitfree_title, this);

        titleView = (TextView) view.findViewById(R.id.textview_title);
        FontUtils.setTextBold(titleView);

        // initView reads the presenter, so the presenter must be assigned before initView runs,
        // which the constructor does. Theme "10" gets a different title color.
        String storeTheme = presenter.getStoreTheme();

        if (!TextUtils.isEmpty(storeTheme) && "10".equals(storeTheme)) {
            titleView.setTextColor(context.getResources().getColor(R.color.color_100_775522));
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.color_100_3a4a5a));
        }

        dayView = (TextView) view.findViewById(R.id.textview_day);
        FontUtils.setTextBold(dayView);
        hourView = (TextView) view.findViewById(R.id.textview_hour);
        minuteView = (TextView) view.findViewById(R.id.textview_min);
        secondView = (TextView) view.findViewById(R.id.textview_sec);
        arrowView = (ImageView) view.findViewById(R.id.imageview);
        moreView = (TextView) view.findViewById(R.id.text_more);

        // With hideMore, initListener also attaches no tap listener, so the bar is not clickable.
        if (hideMore) {
            arrowView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a section with a countdown ticks; removing pending messages first keeps a single
        // tick chain when the view is attached again.
        if (handler != null && endTime != 0) {
            handler.removeMessages(REFRESH_COUNTDOWN);
            handler.sendEmptyMessage(REFRESH_COUNTDOWN);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeMessages(REFRESH_COUNTDOWN);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 48), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void initListener() {
        if (!hideMore) {
            setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentClickTime = System.currentTimeMillis();
                    // lastClickTime advances only when a template is bound, so taps before
                    // bindData never open the 500 ms debounce window.
                    if (currentClickTime - lastClickTime > 500) {

                        if (templetInfo != null) {
                            lastClickTime = currentClickTime;
                            String nextType = "";
                            if (templetInfo.items.size() > 0) {
                                SubTempletInfo itemSubTemplet = templetInfo.items.get(0);
                                if (itemSubTemplet != null) {
                                    nextType = itemSubTemplet.id;
                                }
                            }
                            // templetInfo.action must be non-null here. nextType is the first
                            // item's id, or empty when the list is empty or the first item is
                            // null.
                            presenter.logMoreClick(templetInfo.title, templetInfo.action.data_id, nextType);
                            presenter.openMore(contentType, contentIndex, templetInfo);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 设置时间View的显示状态
     *
     * @param status 可见性
     */
    private void setTimeViewStatus(int status) {
        dayView.setVisibility(status);
        secondView.setVisibility(status);
        minuteView.setVisibility(status);
        hourView.setVisibility(status);
    }

    public final void updateCountdown() {

        // Whole seconds left, truncated toward zero. A deadline under one second away gives 0 and
        // counts as expired.
        long cursor = (endTime - System.currentTimeMillis()) / 1000;
        if (cursor <= 0) {
            if (hideMore) {
                setTimeViewStatus(GONE);
            } else {
                // context must be an Activity, since it is cast without a check. No next tick is
                // posted on expiry, so the chain ends here.
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing() && presenter != null) {
                    presenter.refreshData("7");
                }
            }
        } else {
            // splitTime always returns four non-empty strings, so all four views are shown, with
            // days as "00" when less than a day is left.
            String[] timeArray = splitTime(cursor);


            if (!TextUtils.isEmpty(timeArray[0])) {
                dayView.setText(context.getString(R.string.str_store_time_day, timeArray[0]));
                dayView.setVisibility(VISIBLE);
            } else {
                dayView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(timeArray[1])) {
                hourView.setText(timeArray[1]);
                hourView.setVisibility(VISIBLE);
            } else {
                hourView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(timeArray[2])) {
                minuteView.setText(timeArray[2]);
                minuteView.setVisibility(VISIBLE);
            } else {
                minuteView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(timeArray[3])) {
                secondView.setText(timeArray[3]);
                secondView.setVisibility(VISIBLE);
            } else {
                secondView.setVisibility(GONE);
            }
            handler.sendEmptyMessageDelayed(REFRESH_COUNTDOWN, 1000);
        }
    }

    /**
     * With a non-zero counter, updateCountdown fills the views and posts the first tick. With
     * counter 0 the time views are hidden. A null templetInfo only stores the type and index.
     */
    public void bindData(TempletInfo templetInfo, int contentType, int contentIndex) {
        this.templetInfo = templetInfo;
        this.contentType = contentType;
        this.contentIndex = contentIndex;
        if (templetInfo != null) {
            titleView.setText(templetInfo.title);
            endTime = templetInfo.counter;
            if (endTime == 0) {
                // 隐藏时间View
                handler.removeMessages(REFRESH_COUNTDOWN);
                setTimeViewStatus(GONE);
            } else {
                handler.removeMessages(REFRESH_COUNTDOWN);
                setTimeViewStatus(VISIBLE);
                updateCountdown();
            }
        }
    }

    /**
     * For example, 90061 seconds is 86400 + 3600 + 60 + 1, giving "01","01","01","01". Values
     * under 10 get a leading zero, and days above 99 keep all their digits.
     */
    public final String[] splitTime(long seconds) {
        int day = (int) (seconds / (3600 * 24));
        int hour = (int) ((seconds - day * 3600L * 24) / 3600);
        int minute = (int) ((seconds - day * 3600L * 24 - hour * 3600L) / 60);
        int second = (int) (seconds - day * 3600L * 24 - hour * 3600L - minute * 60L);
        return new String[]{day < 10 ? ("0" + day) : ("" + day),
                hour < 10 ? ("0" + hour) : ("" + hour),
                minute < 10 ? ("0" + minute) : ("" + minute),
                second < 10 ? ("0" + second) : ("" + second)};
    }

    /**
     * Satisfies the implemented View.OnClickListener and only records analytics. It is not the
     * listener attached in initListener.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public class CountdownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message runs one tick, and updateCountdown itself posts the next.
            updateCountdown();
        }
    }


}
