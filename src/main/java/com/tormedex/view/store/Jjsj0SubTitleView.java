/*
 * The tabs of the store's jjsj0 section ("大家都看过"), one per group of books: the selected one is
 * marked, and tapping another shows its books in the list row below.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.presenter.TempletPresenter2;
import store.Jjsj0SectionBuilder;
import utils.DensityUtil;

/**
 * Holds one TextView per templet item in the same order, so child i belongs to
 * templet.items.get(i); select depends on that match.
 */
public class Jjsj0SubTitleView extends LinearLayout {

    public TempletPresenter2 listener;
    public TempletInfo templet;
    public Jjsj0SectionBuilder.Jjsj0SubTitleAdapter adapter;

    public Jjsj0SubTitleView(Context context, TempletPresenter2 listener) {
        super(context);
        this.listener = listener;
        setOrientation(HORIZONTAL);
        int padding = DensityUtil.dip2px(context, 20);
        // 20 dp on the left and right, 8 dp below, none on top.
        setPadding(padding, 0, padding, DensityUtil.dip2px(context, 8));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rebuilds every tab from templet.items; each tab's marked state comes from the item's
     * isSj14Selected, so binding again keeps the chosen tab.
     */
    public void bindData(TempletInfo templet, Jjsj0SectionBuilder.Jjsj0SubTitleAdapter adapter) {
        this.templet = templet;
        this.adapter = adapter;
        removeAllViews();
        for (final SubTempletInfo item : templet.items) {
            TextView tab = new TextView(getContext());
            tab.setText(item.title);
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            // A colour state list, so the text colour follows setSelected.
            tab.setTextColor(getResources().getColorStateList(R.color.color_phb_tab_text));
            tab.setSelected(item.isSj14Selected);
            int padding = DensityUtil.dip2px(getContext(), 8);
            // Tabs are spaced by 20 dp on their right only.
            tab.setPadding(0, padding, DensityUtil.dip2px(getContext(), 20), padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                }
            });
            addView(tab);
        }
    }

    /**
     * Compares by reference: only the tapped item gets isSj14Selected true, every other item and
     * its tab is cleared, and then the adapter is handed the group to show its books.
     */
    public void select(SubTempletInfo selected) {
        for (int i = 0; i < templet.items.size(); i++) {
            SubTempletInfo item = templet.items.get(i);
            item.isSj14Selected = item == selected;
            getChildAt(i).setSelected(item.isSj14Selected);
        }
        // Runs even when the tapped tab was already selected.
        adapter.bindSubTitle(selected);
    }
}
