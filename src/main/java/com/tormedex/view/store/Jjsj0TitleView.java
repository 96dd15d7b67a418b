/*
 * Renders a fixed-height title bar whose text comes from a TempletInfo and which, when tapped,
 * hands that TempletInfo to the presenter to open and to track. The constructor runs its steps in
 * order: it inflates the layout, sets the background, then installs the click handler, so setData
 * can be called right after construction. The presenter given to the constructor is used by both
 * click calls.
 */
package com.tormedex.view.store;

import utils.DensityUtil;
import utils.FontUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

public class Jjsj0TitleView extends RelativeLayout {
    public Context context;

    public TextView titleView;

    /**
     * Milliseconds of the last click that was acted on; starting at 0 lets the very first click
     * pass the gap check.
     */
    public long lastClickTime = 0;
    public TempletInfo templetInfo;
    public TempletPresenter2 listener;

    public Jjsj0TitleView(Context context, TempletPresenter2 listener) {
        super(context);

        this.context = context;
        this.listener = listener;

        initView();
        initBackground();
        initClickListener();
    }

    public final void initView() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(mParams);

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout here and returns this view, so
        // findViewById searches the inflated children.
        View view = mInflater.inflate(R.layout.view_jjsj0title, this);

        titleView = (TextView) view.findViewById(R.id.textview_title);
        FontUtils.setTextBold(titleView);
    }

    public final void initClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // ignore clicks before setData has a value, and within 500ms of the last handled
                // one
                if (templetInfo != null && curTime - lastClickTime > 500) {
                    // Only clicks that are acted on move the mark: with taps at t, t+300 and t+600
                    // ms, the first and third act, because the ignored tap at t+300 leaves the
                    // mark at t.
                    lastClickTime = curTime;

                    // templetInfo stays null until setData receives a non-null value, so earlier
                    // clicks are not acted on; listener is called without a check, so the
                    // constructor needs a non-null presenter.
                    listener.openMore(29, 1001, templetInfo);
                    listener.trackClick(29, 1001, templetInfo, templetInfo.id);
                }
                // Runs for every click, including ones the gap check ignored.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initBackground() {
        setBackgroundResource(R.drawable.ic_jjsj0_titlebk);
    }

    public void setData(TempletInfo templetInfo) {
        // A null argument leaves the previous templetInfo and title in place.
        if (templetInfo == null) {
            return;
        }

        this.templetInfo = templetInfo;

        titleView.setText(templetInfo.title);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 48 passed through DensityUtil.dip2px, whatever height the
        // parent offered; the width spec passes through unchanged.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 48), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
