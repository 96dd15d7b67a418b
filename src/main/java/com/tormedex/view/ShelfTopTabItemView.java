/*
 * A tab of the shelf's top: its icon and title. A tap opens what the tab names (ShelfTrackHelper).
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.CellRechargeBean;

import utils.ImageLoader;
import utils.ShelfTrackHelper;

/**
 * Shows one shelf tab's icon and title from a CellRechargeBean. ShelfTrackHelper logs its display
 * each time it is bound and handles the tap.
 */
public class ShelfTopTabItemView extends LinearLayout implements View.OnClickListener {

    public ImageView iconView;
    public TextView titleView;
    public CellRechargeBean bean;

    public ShelfTopTabItemView(Context context) {
        super(context);
        // Set before inflating, so the inflated children stack vertically, icon over title.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_shelf_top_tab, this, true);
        iconView = findViewById(R.id.imageview_icon);
        titleView = findViewById(R.id.textview_title);
        setOnClickListener(this);
    }

    public void bindData(CellRechargeBean bean) {
        this.bean = bean;
        titleView.setText(bean.getTitle());
        ImageLoader.getInstance().loadImage(getContext(), iconView, bean.getImgUrl());
        // The display is logged on each bind, so binding the same tab again logs it again.
        ShelfTrackHelper.onItemShow(getContext(), "sj", "书架", "tab", "标签", bean);
    }

    @Override
    public void onClick(View v) {
        if (bean != null) {
            // The context is cast to Activity, so this view must be built with an Activity
            // context.
            ShelfTrackHelper.onItemClick((Activity) getContext(), "sj", "书架", "tab", "标签", bean);
        }
    }
}
