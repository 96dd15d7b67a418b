/*
 * Draws one rank card sized to 260/360 of the screen width. The card holds a title, a "more" link
 * and three SingleRankBookView rows. bindData stores the sub-template, its parent template and the
 * card position. It splits the action's data_id into the two ids that the "more" link passes to
 * RankTopActivity, and fills the rows from the first three items. The "more" listener reads those
 * stored fields, so it does nothing until a bind has succeeded.
 */
package com.tormedex.view.store;

import utils.DeviceUtils;
import utils.DensityUtil;

import android.app.Activity;
import android.content.Context;

import com.tormedex.activity.RankTopActivity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.presenter.TempletPresenter2;

/**
 * RankBookItem
 */
public class RankBookItem extends LinearLayout {

    public SingleRankBookView bookView1;
    public SingleRankBookView bookView2;
    public SingleRankBookView bookView3;
    public Context hostContext;
    public TempletPresenter2 presenter;
    public TextView titleView;
    public TextView moreView;
    public SubTempletInfo subTempletInfo;
    public TempletInfo templetInfo;
    public int position;
    public String dataIdPrefix;
    public String dataIdSuffix;

    public RankBookItem(Context context, TempletPresenter2 presenter) {
        super(context);
        this.presenter = presenter;
        this.hostContext = context;
        initView(context);
        initListener();
    }

    /**
     * initView
     */
    public final void initView(Context mContext) {
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        // Integer math that multiplies before dividing. On a 1080 px screen: 1080 * 260 / 360 =
        // 780 px.
        int width = screenWidth * 260 / 360;
        int padding = DensityUtil.dip2px(mContext, 12);
        setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.bg_shape_rank);
        // Pads 12 dp at the top and bottom only; the sides get no padding.
        setPadding(0, padding, 0, padding);
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_rank_item, this);

        bookView1 = (SingleRankBookView) view.findViewById(R.id.siglebook1);
        bookView2 = (SingleRankBookView) view.findViewById(R.id.siglebook2);
        bookView3 = (SingleRankBookView) view.findViewById(R.id.siglebook3);
        titleView = (TextView) view.findViewById(R.id.tv_rank_title);
        moreView = (TextView) view.findViewById(R.id.tv_rank_more);
    }

    public final void initListener() {
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (subTempletInfo != null) {
                    // hostContext is cast to Activity, so this item must be created with an
                    // Activity context.
                    RankTopActivity.lauch((Activity) hostContext, dataIdPrefix, dataIdSuffix);
                    // The card position is passed both as the sub-template position and as the
                    // item position.
                    presenter.logItemClick(templetInfo, position, subTempletInfo, position, "8");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, int position) {
        // If either object is missing, the previous binding stays in place.
        if (subTempletInfo == null || templetInfo == null) {
            return;
        }
        this.subTempletInfo = subTempletInfo;
        this.templetInfo = templetInfo;
        this.position = position;
        List<SubTempletInfo> items = subTempletInfo.items;
        titleView.setText(subTempletInfo.title);
        String dataID = subTempletInfo.action.data_id;
        // Keeps the first two underscore-separated parts, so "a_b_c" gives prefix "a" and suffix
        // "b". An id without an underscore leaves the ids from an earlier bind unchanged.
        if (dataID.contains("_")) {
            String[] keySet = dataID.split("_");
            dataIdPrefix = keySet[0];
            dataIdSuffix = keySet[1];
        }
        // Three items are required. With two or fewer, the title and ids update but the book rows
        // keep what they showed before.
        if (items == null || items.size() <= 2) {
            return;
        }
        SubTempletInfo bookInfo = items.get(0);
        SubTempletInfo bookInfo1 = items.get(1);
        SubTempletInfo bookInfo2 = items.get(2);
        // The rows get the presenter before binding, since their binding is given this presenter's
        // data.
        bookView1.setTempletPresenter(presenter);
        bookView2.setTempletPresenter(presenter);
        bookView3.setTempletPresenter(presenter);
        // All three rows receive the same literal arguments, card position and title. Only the row
        // index 0, 1 or 2 differs.
        bookView1.bindData(bookInfo, templetInfo, false, 11, 0, position, subTempletInfo.title);
        bookView2.bindData(bookInfo1, templetInfo, false, 11, 1, position, subTempletInfo.title);
        bookView3.bindData(bookInfo2, templetInfo, false, 11, 2, position, subTempletInfo.title);

    }

}
