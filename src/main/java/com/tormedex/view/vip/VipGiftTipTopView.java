/*
 * Displays a horizontal strip of VIP gift tips in a RecyclerView inside a vertical container with
 * its own background. The constructor inflates view_vip_gift_tip_top_view, sets up the list's
 * layout manager and 8dp item spacing, and then creates the VipTopTipAdapter. That order matters
 * because initAdapter needs the rvTips found in initRecycler. setTips hides the whole view for a
 * null or empty list; otherwise it shows the view, hands the items to the adapter and defers the
 * refresh.
 */
package com.tormedex.view.vip;

import utils.DensityUtil;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.view.shelf.SelfTopAdapterLinearLayoutManager;

import adapter.VipTopTipAdapter;

import s3.SpacingItemDecoration;

import java.util.ArrayList;

/**
 * VIP赠送提示列表
 */
public class VipGiftTipTopView extends LinearLayout {


    public RecyclerView rvTips;
    public VipTopTipAdapter adapter;

    public VipGiftTipTopView(Context context) {
        this(context, null);
    }


    public VipGiftTipTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipGiftTipTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
        initRecycler();
        initAdapter();
        initExtra();
    }


    public final void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vip_gift_tip_top_view, this);
    }

    public final void initExtra() {

    }

    public final void initRecycler() {

        setOrientation(LinearLayout.VERTICAL);
        setFocusableInTouchMode(true);
        setFocusable(true);

        setBackgroundResource(R.drawable.bg_vip_gift_tip_top_view);

        TextView textView = findViewById(R.id.tv_vip_tip);

        rvTips = findViewById(R.id.recyclerView);
        // SelfTopAdapterLinearLayoutManager is used as a plain LinearLayoutManager here and is
        // then forced to horizontal.
        LinearLayoutManager linearLayoutManager = new SelfTopAdapterLinearLayoutManager(getContext(), true);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTips.setLayoutManager(linearLayoutManager);
        // The spacing between tips is 8dp converted to pixels.
        rvTips.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(getContext(), 8)));
    }


    public final void initAdapter() {
        adapter = new VipTopTipAdapter(getContext());
        rvTips.setAdapter(adapter);
    }


    public void setTips(ArrayList<VipOpenListBeanInfo.VipTopTipBean> gifts) {

        // Null and empty both collapse the view to GONE, taking no layout space, and return before
        // the adapter is touched.
        if (gifts == null || gifts.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (adapter != null) {
            adapter.addItems(gifts);
            // notifyDataSetChanged is posted to the RecyclerView's message queue, so the refresh
            // runs on a later pass of the main loop rather than inside setTips.
            rvTips.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

}
