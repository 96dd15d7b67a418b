/*
 * Header for the search ranking block. The constructor inflates the title layout into this
 * vertical LinearLayout and wires its "more" area. A tap there opens RankTopActivity with the
 * parent and rank ids of the SearchPhbDataInfo supplied through setDataInfo. Until setDataInfo
 * provides non-null data, taps open nothing but are still logged.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.SearchPhbDataInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import statistics.StatisticsManager;

public class SearchPhbTitleView extends LinearLayout {

    public SearchPhbDataInfo dataInfo;

    /**
     * Epoch millis of the last accepted tap. The initial 0 lets the first tap through.
     */
    public long lastClickTime;
    public Context context;

    public SearchPhbTitleView(Context context) {
        this(context, null);
    }

    public SearchPhbTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initSettings();
        initExtras();
    }

    public final void initViews() {

        setOrientation(VERTICAL);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.view_search_phbtitle, this);

        View linearlayout_more = rootView.findViewById(R.id.linearlayout_more);
        linearlayout_more.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // The 500 ms gate guards only the screen launch. trackMoreClick and the Sensors
                // call below run on every tap, so two taps 200 ms apart log two module clicks but
                // open one screen.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    if (dataInfo != null) {
                        // Casts the constructor's Context, so this view must be created with an
                        // Activity context.
                        RankTopActivity.lauch((Activity) context, dataInfo.parentId, dataInfo.rankId);
                    }
                }
                trackMoreClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void trackMoreClick() {
        StatisticsManager.getInstance().logModuleClick("ssym", "ssphb", "0", null, null);
    }

    public final void initSettings() {
    }

    public final void initExtras() {
    }

    public void setDataInfo(SearchPhbDataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }

}
