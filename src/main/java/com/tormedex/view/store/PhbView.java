/*
 * Builds a horizontally scrolling strip of rank cards backed by a RecyclerView and a RankAdapter.
 * The three-argument constructor stores the presenter and rank type, then runs initView and
 * initAdapter in that order. initView inflates the layout and sets up the RecyclerView with a
 * horizontal layout manager, its own view pool and a spacing decoration. initAdapter attaches the
 * adapter. bindData passes a template's items to that adapter. Only the three-argument constructor
 * fills recyclerView and adapter, so bindData expects a view built that way.
 */
package com.tormedex.view.store;

import utils.DensityUtil;

import adapter.RankAdapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;

import app.presenter.TempletPresenter2;

public class PhbView extends LinearLayout {


    public Context context;

    public TempletPresenter2 presenter;
    public int rankType;

    public RecyclerView recyclerView;

    public RankAdapter adapter;


    public PhbView(Context context) {
        super(context);
    }

    public final void initView(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(context).inflate(R.layout.view_rank, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.ll_content_layout);
        LinearLayoutManager layoutManager = new HorizontallyLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Caps the pool at two recycled holders for view type 26; other view types keep the pool's
        // default limit.
        pool.setMaxRecycledViews(26, 2);
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setLayoutManager(layoutManager);
        // Both offsets are converted from dp to pixels: 20 dp before the first card and 10 dp
        // between cards.
        int left = DensityUtil.dip2px(AppContextHolder.getAppContext(), 20);
        int padding = DensityUtil.dip2px(AppContextHolder.getAppContext(), 10);
        recyclerView.addItemDecoration(new HorizontalSpaceDecoration(left, padding));

    }

    /**
     * Chooses horizontal gaps by adapter position. Item 0 gets firstOffset on the left only. The
     * last item gets spacing on both sides. Every other item gets spacing on the left. With 3
     * items: item 0 gets 20 dp left, item 1 gets 10 dp left, and item 2 gets 10 dp left and right.
     * A one-item list matches position 0 first, so that item gets no right gap.
     */
    public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {

        public int firstOffset;
        public int spacing;

        public HorizontalSpaceDecoration(int firstOffset, int spacing) {
            this.firstOffset = firstOffset;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int lastPosition = state.getItemCount() - 1;
            int childPosition = parent.getChildLayoutPosition(view);
            // A view with no layout position gets the zero rect it was handed.
            if (childPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (childPosition == 0) {
                outRect.set(firstOffset, 0, 0, 0);
            } else if (childPosition == lastPosition) {
                outRect.set(spacing, 0, spacing, 0);
            } else {
                outRect.set(spacing, 0, 0, 0);
            }
        }
    }


    public PhbView(Context context, TempletPresenter2 presenter, int rankType) {
        // Chains to the plain constructor, then calls initView before initAdapter, because the
        // adapter is set on the RecyclerView that initView looks up.
        this(context);
        this.context = context;
        this.presenter = presenter;
        this.rankType = rankType;
        initView(context);
        initAdapter();
    }


    public final void initAdapter() {
        adapter = new RankAdapter(presenter, rankType);
        recyclerView.setAdapter(adapter);
    }

    public void bindData(TempletInfo temp) {
        if (temp == null) {
            return;
        }
        ArrayList<SubTempletInfo> subItmes = temp.items;
        adapter.setData(subItmes, temp);
        // Returns the strip to its first card whenever new data is bound.
        recyclerView.scrollToPosition(0);
    }
}
