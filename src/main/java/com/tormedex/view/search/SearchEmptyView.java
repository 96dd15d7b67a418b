/*
 * The header shown when a search finds nothing. It holds a tappable title row that opens the
 * ranking screen and a SearchHotBlockView that lists suggested keywords. The presenter set through
 * setSearchPresenter reaches the hot block only inside bindData, so it must be set before binding.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import statistics.StatisticsManager;

import java.util.List;

import presenter.SearchPresenter;

/**
 * 搜索无结果界面
 */
public class SearchEmptyView extends LinearLayout {

    public SearchHotBlockView hotBlockView;
    public RelativeLayout titleLayout;
    public TextView titleView;
    public long lastClickTime = 0;


    public final void initViews() {
        this.setBackgroundResource(R.drawable.shape_store_newstyle_top);
        // The view sets its own layout params, full width and wrapping height, before inflating
        // its children into itself.
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_search_result_empty, this);
        hotBlockView = (SearchHotBlockView) view.findViewById(R.id.searchhotview_hot);
        titleLayout = (RelativeLayout) view.findViewById(R.id.relative_title);
        titleView = (TextView) view.findViewById(R.id.textview_title);
    }

    public final void initListeners() {
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted tap are ignored. The launch requires the
                // context to be an Activity.
                if (currentTimeMillis - lastClickTime > 500) {
                    RankTopActivity.lauch((Activity) getContext());
                    lastClickTime = currentTimeMillis;
                    StatisticsManager.getInstance().onEvent("sswujgym", "ssphb", "1", null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public SearchPresenter presenter;

    public void setSearchPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public SearchEmptyView(Context context) {
        this(context, null);
    }

    public SearchEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initState();
        initListeners();
    }

    public final void initState() {

    }

    public void bindData(List<SearchKeyAndHot> itemInfos, String title) {
        titleView.setText(title);
        // The hot block is made visible on every bind, whatever state the inflated layout gave it.
        hotBlockView.setVisibility(VISIBLE);
        hotBlockView.setSearchPresenter(presenter);
        hotBlockView.bindData(itemInfos);
    }
}
