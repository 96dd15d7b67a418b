/*
 * Shows a row of up to four tappable titles, one for each sub-item of a template, used to switch
 * between sub-lists of a ranking. bindData chooses which of the four inflated TextViews to show
 * from the sub-item count. It then labels them, marks the one at selectedState.selectedIndex as
 * selected and wires the click listener. A click writes the tapped position into the shared
 * selectedState and calls its onSelected with the matching sub-item. The callback given to the
 * constructor is not stored.
 */
package com.tormedex.view.store;

import utils.FontUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;

import app.presenter.TempletPresenter2;

import y2.PhbSelectorHolder;

/**
 * 排行榜 中间区域显示时间的view
 */
public class Phb2SubTitleView extends LinearLayout {

    public Context context;
    public ArrayList<SubTempletInfo> subItems;
    public TextView[] allTitleViews;
    public TextView[] visibleTitleViews;
    public PhbSelectorHolder.SelectorState selectedState;
    public TempletInfo templetInfo;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param callback 回调
     */
    public Phb2SubTitleView(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        initView();
        initData();
    }

    public final void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View inflate = LayoutInflater.from(context).inflate(R.layout.view_phb2subtitle, this);

        // A fixed pool of four title views is created once; later bindings only change their
        // visibility, text, tags and selection.
        allTitleViews = new TextView[4];
        allTitleViews[0] = inflate.findViewById(R.id.textview_one);
        allTitleViews[1] = inflate.findViewById(R.id.textview_two);
        allTitleViews[2] = inflate.findViewById(R.id.textview_three);
        allTitleViews[3] = inflate.findViewById(R.id.textview_four);

        for (int i = 0; i < allTitleViews.length; i++) {
            FontUtils.applyFont(allTitleViews[i]);
        }

    }

    public final void initData() {

    }

    public final void setClickListeners() {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // The tag is the position set in bindData. selectedIndex is written before the
                // bounds check, and onSelected is called only when that index lies within
                // subItems.
                selectedState.selectedIndex = (int) tag;
                if (selectedState.selectedIndex < subItems.size()) {
                    SubTempletInfo subTempletInfo = subItems.get(selectedState.selectedIndex);
                    selectedState.onSelected(subTempletInfo);
                }
            }
        };

        if (visibleTitleViews != null && visibleTitleViews.length > 0) {
            for (int i = 0; i < visibleTitleViews.length; i++) {
                visibleTitleViews[i].setOnClickListener(listener);
            }
        }
    }

    /**
     * 填充数据
     *
     * @param templetInfo   templetInfo
     * @param selectedState selectedState
     * @param index         index
     */
    public void bindData(TempletInfo templetInfo, PhbSelectorHolder.SelectorState selectedState, int index) {

        if (templetInfo == null) {
            return;
        }

        this.templetInfo = templetInfo;
        this.selectedState = selectedState;
        this.subItems = templetInfo.items;
        // templetInfo.items must be non-null here, because only a null template returns early.
        int itemCount = subItems.size();

        // All four views are hidden first so that none keeps the visibility of an earlier binding.
        for (TextView v : allTitleViews) {
            v.setVisibility(GONE);
        }

        //不同状态需要显示view 不同
        switch (itemCount) {
            case 2:
                visibleTitleViews = new TextView[2];
                visibleTitleViews[0] = allTitleViews[0];
                visibleTitleViews[1] = allTitleViews[3];
                break;
            case 3:
                visibleTitleViews = new TextView[3];
                visibleTitleViews[0] = allTitleViews[0];
                visibleTitleViews[1] = allTitleViews[1];
                visibleTitleViews[2] = allTitleViews[3];
                break;
            default:
                visibleTitleViews = allTitleViews;
                break;
        }

        // Only positions below the item count are filled; for example, one item with the default
        // set shows just the first view. A null sub-item leaves its view hidden but still updates
        // its selected state.
        for (int i = 0; i < visibleTitleViews.length; i++) {
            if (i < subItems.size()) {

                SubTempletInfo subTempletInfo = subItems.get(i);
                if (subTempletInfo != null) {
                    visibleTitleViews[i].setTag(i);
                    visibleTitleViews[i].setText(subTempletInfo.title);
                    visibleTitleViews[i].setVisibility(VISIBLE);
                }
                visibleTitleViews[i].setSelected(i == selectedState.selectedIndex);
            }
        }
        // The listener is rebuilt on every bind, so it reads this binding's subItems and
        // selectedState.
        setClickListeners();
    }

}
