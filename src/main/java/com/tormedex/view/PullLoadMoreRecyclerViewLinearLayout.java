/*
 * A list that refreshes when pulled down (unless setAllReference(false)) and asks for more when
 * scrolled to its end while it has more and is not loading already.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PullLoadMoreRecyclerViewLinearLayout extends LinearLayout {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public OnPullLoadMoreListener listener;
    public boolean hasMore = true;
    public boolean isLoadMore;

    public PullLoadMoreRecyclerViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                if (dy > 0 && hasMore && !isLoadMore && listener != null
                        && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    isLoadMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Whether pulling the list down refreshes it.
     */
    public void setAllReference(boolean refresh) {
        refreshLayout.setEnabled(refresh);
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setPullLoadMoreCompleted() {
        refreshLayout.setRefreshing(false);
    }

    public void setIsLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public void setHasMore(boolean more) {
        hasMore = more;
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener pullLoadMoreListener) {
        listener = pullLoadMoreListener;
    }

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
