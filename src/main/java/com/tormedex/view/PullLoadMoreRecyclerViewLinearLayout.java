/*
 * A list that refreshes when pulled down and loads more when scrolled to its end: a RecyclerView
 * in a SwipeRefreshLayout, with a footer row that says it is loading or that there is no more.
 * The listener's onRefresh and onLoadMore ask for the data; stopLoading ends either wait, and
 * setHasMore(false) stops asking for more until a later page says there is some.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;

/**
 * Wraps a RecyclerView in a SwipeRefreshLayout and runs paging on two flags: loading blocks a
 * second request while one is pending, and hasMore stops end-of-list requests. A pull-down sets
 * loading and calls onRefresh. A scroll that reaches the bottom sets loading, shows the footer's
 * loading text and calls onLoadMore. The host answers with stopLoading or one of its aliases,
 * which clears loading and the spinner and hides the footer while more pages remain. FooterAdapter
 * puts the one footer view after the host adapter's rows, so a footer row exists only once
 * initFooter or addFooterView has set it.
 */
public class PullLoadMoreRecyclerViewLinearLayout extends LinearLayout {

    /**
     * The host implements these to fetch data; the pull and scroll handlers set loading to true
     * before calling either one, so the host ends the wait with stopLoading.
     */
    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View footer;
    public OnPullLoadMoreListener listener;
    /**
     * Starts true, so the first scroll to the end can ask for a page; only setHasMore changes it.
     */
    public boolean hasMore = true;
    /**
     * Set true by a pull or a load-more request, and also by setIsLoadMore(true); stopLoading, its
     * aliases and setIsLoadMore(false) clear it. While it is true, scrolling asks for nothing, and
     * a pending refresh also blocks load-more.
     */
    public boolean loading;

    public PullLoadMoreRecyclerViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener set, a pull still runs the SwipeRefreshLayout's own handling,
                // but loading stays false and no data is asked for.
                if (listener != null) {
                    loading = true;
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // onScrolled runs on every scroll step, so the loading flag keeps one arrival at
                // the bottom from sending several requests. canScrollVertically(1) is false once
                // the list cannot move further down. The count here is the FooterAdapter's and
                // includes the footer, so it must exceed 1: no rows plus a footer gives 1, and no
                // request is made.
                if (hasMore && !loading && listener != null && view.getAdapter() != null
                        && view.getAdapter().getItemCount() > 1 && !view.canScrollVertically(1)) {
                    loading = true;
                    showFooter(R.string.dialog_isLoading);
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Makes the footer row that follows the adapter's rows.
     */
    public void initFooter() {
        // Inflated against recyclerView without attaching, so the view gets layout params from the
        // RecyclerView; FooterAdapter later uses it as the footer row's view.
        footer = LayoutInflater.from(getContext()).inflate(R.layout.page_loading_footer, recyclerView, false);
        // Hidden until showFooter runs; the row still counts in getItemCount, but a GONE view
        // takes no space.
        footer.setVisibility(GONE);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // The host adapter is wrapped, so recyclerView.getAdapter() returns the FooterAdapter, not
        // the adapter passed in.
        recyclerView.setAdapter(new FooterAdapter(adapter));
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Only the no-more case touches the footer. Passing true leaves the footer as it is, and
        // the next stopLoading hides it.
        if (!hasMore) {
            showFooter(R.string.no_more_data);
        }
    }

    public void stopLoading() {
        loading = false;
        refreshLayout.setRefreshing(false);
        // When hasMore is false the footer stays visible, so the no-more text remains at the end
        // of the list; otherwise the loading footer is hidden.
        if (hasMore && footer != null) {
            footer.setVisibility(GONE);
        }
    }

    /**
     * The list of a host that sets no footer: its layout is made in the constructor.
     */
    public void initLayout() {
    }

    /**
     * Whether pulling down refreshes the list.
     */
    public void setAllReference(boolean enabled) {
        // This disables only the pull gesture; reaching the end of the list still triggers
        // load-more.
        refreshLayout.setEnabled(enabled);
    }

    public void initLayoutManager() {
        setLinearLayout();
    }

    public void setItemDivider(RecyclerView.ItemDecoration divider) {
        recyclerView.addItemDecoration(divider);
    }

    /**
     * The host's own footer row (the coupons' "no more") in place of the loading one, until
     * removeFooterView.
     */
    public void addFooterView(View view) {
        // Replaces the loading footer outright. The whole adapter is notified because the item
        // count grows by one row.
        footer = view;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        // Only the view that is currently the footer is removed; any other view is ignored. After
        // removal showFooter does nothing until a footer is set again.
        if (footer == view) {
            footer = null;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void finishLoad() {
        stopLoading();
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void stopRefresh() {
        stopLoading();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setPullLoadMoreCompleted() {
        // Stops only the pull spinner; unlike stopLoading, the loading flag and the footer keep
        // their state.
        refreshLayout.setRefreshing(false);
    }

    public void setIsLoadMore(boolean loadMore) {
        // Sets the flag directly without touching the spinner or footer: true blocks
        // scroll-triggered loads, false allows them again.
        loading = loadMore;
    }

    public void loadMoreComplete() {
        stopLoading();
    }

    /**
     * The list of a host that sets no footer and calls it init (the consumption records).
     */
    public void init() {
        initLayout();
    }

    public void stopLoadMore() {
        stopLoading();
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public void showFooter(int textId) {
        if (footer != null) {
            ((TextView) footer.findViewById(R.id.textview)).setText(textId);
            // The text id also decides the progress indicator: it shows only for
            // R.string.dialog_isLoading, so the no-more text appears without it.
            footer.findViewById(R.id.loadding).setVisibility(textId == R.string.dialog_isLoading ? VISIBLE : GONE);
            footer.setVisibility(VISIBLE);
        }
    }

    /**
     * The rows of the given adapter, then the footer, if any.
     */
    public class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Positions at or past the inner adapter's count get this type; all other positions keep
         * the inner adapter's own view types.
         */
        public static final int TYPE_FOOTER = -1;
        public final RecyclerView.Adapter inner;

        public FooterAdapter(RecyclerView.Adapter<?> inner) {
            this.inner = inner;
            // Each change in the host adapter is forwarded at the same positions. These match
            // because the footer comes after every inner row. Without this, the list would not
            // redraw when the host's data changes.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            // For example, 10 inner rows with a footer give 11 rows, and the footer sits at
            // position 10.
            return inner.getItemCount() + (footer == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // The holder wraps the single footer view itself, not a freshly inflated one.
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer row is not bound here: showFooter sets its text and visibility directly.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
