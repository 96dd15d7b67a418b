/*
 * A row among the search results that shows a CellRechargeBean. bindData puts the bean's image,
 * message, title and action text into the views and reports a show event. A tap reports a click
 * event for the same bean. Both reports cast the stored context to Activity, so the view must be
 * created with an Activity context.
 */
package com.tormedex.view.search;

import utils.DensityUtil;
import utils.FontUtils;
import utils.ImageLoader;
import utils.TrackUtils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.CellRechargeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 搜索界面cell
 */
public class SearchCellView extends RelativeLayout {

    public ImageView imageView;
    public TextView titleView, subtitleView;
    public TextView actionView;
    /**
     * Kept from the constructor because inflation, pixel conversion and tracking all use it.
     */
    public Context context;
    public long lastClickTime = 0;
    public CellRechargeBean cellBean;

    public SearchCellView(Context context) {
        this(context, null);
    }

    public SearchCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initState();
        initListeners();
    }

    public final void initState() {

    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_cell, this);
        // Padding is given in dp and converted to pixels for the current screen density before
        // use.
        int dp_20 = DensityUtil.dip2px(context, 20);
        int dp_9 = DensityUtil.dip2px(context, 9);
        int dp_12 = DensityUtil.dip2px(context, 12);
        setPadding(dp_20, dp_9, dp_20, dp_12);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        actionView = (TextView) view.findViewById(R.id.action);

        FontUtils.applyFont(actionView);
    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Unlike in SearchBooksView, lastClickTime moves only when a tap is accepted.
                // Accepted taps are therefore always more than 500 ms apart.
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis;
                    TrackUtils.trackEvent((Activity) context, "ssjgym", "搜索结果", "cell_ssjg", "搜索页cell", cellBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindData(CellRechargeBean cellBean) {
        // Stored so the click handler can report the bean that was bound last.
        this.cellBean = cellBean;
        //        设置默认图片
        ImageLoader.getInstance().loadImage(context, imageView, cellBean.getImgUrl(), R.drawable.aa_default_icon);
        titleView.setText(cellBean.getMessage());
        subtitleView.setText(cellBean.getTitle());
        actionView.setText(cellBean.getActionStr());

        // A show event is sent on every bind, so binding the same bean again reports it again.
        TrackUtils.trackShow((Context) (Activity) context, "ssjgym", "搜索结果", "cell_ssjg", "搜索页cell", cellBean);
    }
}
