/*
 * Renders one store entry as a card with a title line and a number line, reports an exposure when
 * the card is attached to a window, and forwards taps to the presenter. The constructor builds the
 * layout and the click listener once. bindData later stores the templet, sub-item, position and
 * extra, and both the exposure report and the click handler read those fields. If the card is
 * attached before bindData has run, it reports nothing until it is attached again.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

public class Zs0View extends AdapterLinearLayout {

    public Context context;

    public TextView titleView;
    public TextView numView;

    public TempletInfo templet;
    public SubTempletInfo subTemplet;
    public int position;
    public int extra;
    public long lastClickTime = 0;
    public TempletPresenter2 callback;

    public Zs0View(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        initAttrs();
        initClick();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExpose();
    }

    /**
     * Each guard returns silently. It marks the bound sub-item's common type before logging, so
     * the shared data object itself is changed and the logged object carries the new value.
     */
    public final void reportExpose() {
        if (callback == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        if (callback.shouldSkipExposure()) {
            return;
        }
        subTemplet.setCommonType("9");
        callback.logItemExposure(templet, position, subTemplet, extra);
    }

    /**
     * The layout is inflated straight into this view, so the two text views are looked up inside
     * this card. The card fills its parent's width and wraps its height.
     */
    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setLinearMode(2);
        setLinearWidth(100);
        setLinearHeight(55);
        setBackgroundResource(R.drawable.shape_store_vip_bg);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View view = LayoutInflater.from(context).inflate(R.layout.view_store_zs0, this);
        titleView = view.findViewById(R.id.textview_title);
        numView = view.findViewById(R.id.textview_num);
    }

    public final void initAttrs() {
    }

    public final void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // lastClickTime moves only when a sub-item is bound, so taps before binding never
                // open a window. For example, with accepted taps at 1000 ms and 1400 ms the second
                // is dropped (400 is not over 500), while one at 1501 ms is accepted. An accepted
                // tap calls trackClick, openTempletTab and logItemClick in that order.
                long currentTime = System.currentTimeMillis();
                // ignore repeated clicks within 500 ms
                if (currentTime - lastClickTime > 500) {
                    if (subTemplet != null) {
                        lastClickTime = currentTime;
                        callback.trackClick(27, 1001, templet, subTemplet.id);
                        callback.openTempletTab(subTemplet.title, subTemplet.id, subTemplet.tabId);
                        callback.logItemClick(templet, position, subTemplet, extra, "");
                    }
                }
                // This runs for every tap, including taps dropped by the interval check.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * A null templet or null data returns early and keeps the previous binding. The title colour
     * changes only when a colour string is given, so a reused card keeps the colour from an
     * earlier binding. Color.parseColor throws IllegalArgumentException on a string it cannot
     * parse.
     */
    public void bindData(TempletInfo templet, SubTempletInfo data, int position, int extra) {
        if (templet == null || data == null) {
            return;
        }
        this.templet = templet;
        this.position = position;
        this.extra = extra;
        this.subTemplet = data;
        titleView.setText(data.title);
        numView.setText(data.subtitle);

        if (!TextUtils.isEmpty(data.titlecolor)) {
            titleView.setTextColor(Color.parseColor(data.titlecolor));
        }
    }
}
