/*
 * Horizontal header of up to four Xm0HTItemView tabs for a limited-free section. bindData binds
 * the first four SubTempletInfo entries of a TempletInfo and hides unused tabs. A tap selects the
 * entry whose id matches the tapped tab, unselects the others, redraws every bound tab, tells the
 * TabHeaderItem listener which tab was chosen and reports the click to the presenter.
 */
package com.tormedex.view.store;

import utils.DensityUtil;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.presenter.TempletPresenter2;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import store.StoreSectionBuilder;

/**
 * 限免展示View
 *
 *
 */
public class Xm0HTView extends LinearLayout {

    public Context context;
    public TempletPresenter2 presenter;
    /**
     * Receives onTabSelected for the tapped tab. It is called without a null check, so bindData or
     * setXm02Adapter must run before a bound tab is tapped.
     */
    public StoreSectionBuilder.TabHeaderItem adapterListener;
    //数据
    public TempletInfo templetInfo;
    public Xm0HTItemView[] itemViews;   //itemView

    public Xm0HTView(Context context, TempletPresenter2 presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initView();
        initData();
        initListener();
    }


    public void setXm02Adapter(StoreSectionBuilder.TabHeaderItem adapter) {
        this.adapterListener = adapter;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 36 dp whatever the parent asks for, while the width spec
        // passes through.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 36), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bindData(TempletInfo templetInfo, StoreSectionBuilder.TabHeaderItem adapterListener) {
        this.templetInfo = templetInfo;
        setXm02Adapter(adapterListener);
        // For example, with two entries, tabs 0 and 1 are bound and shown, and tabs 2 and 3 become
        // GONE. Entries past the fourth are never shown.
        ArrayList<SubTempletInfo> templetInfoList = templetInfo.items;
        for (int i = 0; i < itemViews.length; i++) {
            if (i < templetInfoList.size()) {
                SubTempletInfo subTemplet = templetInfoList.get(i);
                itemViews[i].bindData(subTemplet);
                itemViews[i].setVisibility(VISIBLE);
            } else {
                itemViews[i].setVisibility(GONE);
            }
        }

    }

    /**
     * 初始化视图
     *
     */
    public final void initView() {
        setOrientation(HORIZONTAL);

        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding_left_r = DensityUtil.dip2px(context, 20);
        setPadding(padding_left_r, 0, 0, 0);
        setGravity(Gravity.BOTTOM);

        // The layout must hold four Xm0HTItemView children with ids itemview1 to itemview4, or the
        // casts fail.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_xm0_headertitleview, this);
        itemViews = new Xm0HTItemView[4];
        itemViews[0] = (Xm0HTItemView) layout.findViewById(R.id.itemview1);//限时免费title1
        itemViews[1] = (Xm0HTItemView) layout.findViewById(R.id.itemview2);
        itemViews[2] = (Xm0HTItemView) layout.findViewById(R.id.itemview3);
        itemViews[3] = (Xm0HTItemView) layout.findViewById(R.id.itemview4);
    }

    /**
     * 初始化数据
     *
     */
    public final void initData() {

    }

    public final void initListener() {

        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {

                    // A tab that was never bound returns null and skips the selection loop, yet
                    // the presenter click below is still reported.
                    if (view != null && view instanceof Xm0HTItemView) {
                        SubTempletInfo subTempletInfo = ((Xm0HTItemView) view).getSubTempletInfo();
                        if (subTempletInfo != null && itemViews != null && itemViews.length > 0) {
                            for (int i = 0; i < itemViews.length; i++) {
                                SubTempletInfo itemSubTempletInfo = itemViews[i].getSubTempletInfo();
                                if (itemSubTempletInfo != null) {
                                    // Tabs are matched by id using equals, so the tapped entry's
                                    // id must be non-null. Every tab with an equal id is selected
                                    // and triggers its own onTabSelected call.
                                    if (subTempletInfo.id.equals(itemSubTempletInfo.id)) {
                                        itemSubTempletInfo.isXm0Selected = true;
                                        adapterListener.onTabSelected(itemSubTempletInfo);
                                    } else {
                                        itemSubTempletInfo.isXm0Selected = false;
                                    }

                                    itemViews[i].updateSelectedState(itemSubTempletInfo);

                                }

                            }
                        }
                        // Reported on every tap, with the header's whole TempletInfo rather than
                        // the tapped entry.
                        presenter.trackClick(4, 1002, Xm0HTView.this.templetInfo, "");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

    }


}
