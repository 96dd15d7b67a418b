/*
 * A list that asks its listener for the next page when its end comes into view, while more pages
 * follow, and for a refresh when pulled down (where refreshing is allowed).
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PullLoadMoreRecyclerViewLinearLayout extends LinearLayout {

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public OnPullLoadMoreListener listener;
    public boolean hasMore = true;
    /**
     * A next page was asked for and has not come yet.
     */
    public boolean loadingMore;

    public PullLoadMoreRecyclerViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (hasMore && !loadingMore && listener != null && view.getAdapter() != null
                        && view.getAdapter().getItemCount() > 0 && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Whether pulling down refreshes the list.
     */
    public void setAllReference(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * The asked page came or failed: the end of the list may ask again.
     */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }
}
