/*
 * Renders a ranking card with a title, an optional date and up to three book rows, filled from the
 * first sub-item's child list of a template. bindData is the only data entry point. It forwards
 * the presenter, template, each book, its index 0 to 2 and the shared rankPosition to each
 * Phb4ItemView, which handles its own exposure and click reporting. Rows and the date are only
 * ever made visible here, never hidden again.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;

import app.presenter.TempletPresenter2;

/**
 * 排行榜4 的样式
 */
public class Phb4View extends LinearLayout {

    public TextView titleView;
    public TextView dateView;
    public Phb4ItemView item1View;
    public Phb4ItemView item2View;
    public Phb4ItemView item3View;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public Phb4View(Context context) {
        // Delegates with null attributes so that all setup happens in the two-argument
        // constructor.
        this(context, null);
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_phb4, this);
        titleView = findViewById(R.id.tv_phb4_title);
        dateView = findViewById(R.id.tv_phb4_date);
        // The rows are Phb4ItemView instances declared in the layout, so inflation creates them
        // through their attribute constructor.
        item1View = findViewById(R.id.item1_phb4);
        item2View = findViewById(R.id.item2_phb4);
        item3View = findViewById(R.id.item3_phb4);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   attributeSet
     */
    public Phb4View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initListeners();
    }

    public final void initData() {

    }

    public final void initListeners() {

    }

    /**
     * 填充数据
     *
     * @param callback     回调
     * @param templetInfo  templetInfo
     * @param rankPosition rankPosition
     */
    public void bindData(TempletPresenter2 callback, TempletInfo templetInfo, int rankPosition) {
        if (templetInfo == null) {
            return;
        }
        TempletActionInfo actionInfo = templetInfo.action;

        if (actionInfo != null) {
            titleView.setText(actionInfo.title);
            // The date appears only when rankDate is non-empty; an empty date does not hide a date
            // shown by an earlier binding.
            if (!TextUtils.isEmpty(templetInfo.action.rankDate)) {
                dateView.setVisibility(VISIBLE);
                dateView.setText(templetInfo.action.rankDate);
            }
        }

        ArrayList<SubTempletInfo> childItems;
        ArrayList<SubTempletInfo> items = templetInfo.items;
        // Only the first sub-item is read, and its own items list holds the books. For example,
        // items = [A] with A.items = [x, y] fills two rows.
        if (items != null && items.size() > 0) {
            SubTempletInfo subTempletInfo0 = items.get(0);
            childItems = subTempletInfo0.items;
        } else {
            childItems = null;
        }

        if (childItems != null) {
            // Each row is shown and bound only when its index exists in the list. Rows beyond the
            // list size keep their earlier visibility and data.
            if (childItems.size() >= 1) {
                item1View.setVisibility(VISIBLE);
                item1View.bindData(callback, templetInfo, childItems.get(0), 0, rankPosition);
            }
            if (childItems.size() >= 2) {
                item2View.setVisibility(VISIBLE);
                item2View.bindData(callback, templetInfo, childItems.get(1), 1, rankPosition);
            }
            if (childItems.size() >= 3) {
                item3View.setVisibility(VISIBLE);
                item3View.bindData(callback, templetInfo, childItems.get(2), 2, rankPosition);
            }
        }
    }

}
