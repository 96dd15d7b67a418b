/*
 * Shows one category channel: a pull-to-load-more book list under a header whose filter bar can be
 * pinned above the list. The bundle arguments go to ClassifyChannelPresenter, which binds the list
 * and pages through it. The presenter calls back into this fragment through the
 * ClassifyChannelView methods: setBookList, noMore, stopLoad, showEmpty, onError and the header
 * callbacks. initView must run before initData, because initData uses the loading view and the
 * presenter that initView creates. While the list scrolls, HeaderScrollListener compares an
 * estimated scroll distance with the measured header height and moves the header's suspend view
 * into or out of suspendView.
 */
package com.tormedex.fragment;

import a3.NetworkUtil;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianzhong.dxks.R;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.bean.classify.ClassifyLevelTwo;
import com.tormedex.bean.classify.ClassifyRank;
import com.tormedex.bean.classify.ClassifyStatus;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.ClassifyHeaderView;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import k1.ClassifyParams;

import m2.ClassifyChannelView;

import app.presenter.ClassifyChannelPresenter;

import n8.ToastHelper;

import statistics.StatisticsManager;

/**
 * 分类频道页
 */
@SensorsDataFragmentTitle(title = "ClassifyChannelFragment")
public class ClassifyChannelFragment extends AbsFragment implements ClassifyChannelView {

    public PullLoadMoreRecyclerViewLinearLayout listLayout;
    public DianzhongDefaultView defaultView;
    public ClassifyChannelPresenter presenter;
    public View loadingView;
    public ClassifyParams params;
    public String categoryPos;
    public String categoryId;
    public String categoryName;
    public ClassifyHeaderView headerView;
    public int headerHeight;
    public FrameLayout suspendView;
    /**
     * suspendVisible and headerDetached are flipped in opposite directions by showSuspendView and
     * hideSuspendView, so each of those bodies runs only once per crossing of the header height.
     */
    public boolean suspendVisible;
    public boolean headerDetached;
    /**
     * Second half of the page statistics key; getPS replaces it with "-1" when it is empty.
     */
    public String subId;

    @Override
    public String getPI() {
        return presenter.getPageId();
    }

    @Override
    public String getPS() {
        // Empty ids are written back into the fields as "-1", so later users of categoryId such as
        // loadBooks see "-1" rather than an empty value; categoryId "12" with an empty subId gives
        // the key "12_-1".
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "-1";
        }
        if (TextUtils.isEmpty(subId)) {
            subId = "-1";
        }
        return categoryId + '_' + subId;
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public String getTagName() {
        return "ClassifyChannelFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classify_channel, container, false);
    }

    @Override
    public void initData(View view) {
        // Starts in the loading state with the list hidden; showView or onError switch it later.
        loadingView.setVisibility(View.VISIBLE);
        setListVisible(false);
        Bundle bundle = getArguments();
        categoryPos = bundle.getString("categoryPos");
        categoryId = bundle.getString("categoryId");
        categoryName = bundle.getString("categoryName");
        ArrayList<ClassifyLevelTwo> categoryList = (ArrayList<ClassifyLevelTwo>) bundle.getSerializable("categoryList");
        ArrayList<ClassifyRank> rankList = (ArrayList<ClassifyRank>) bundle.getSerializable("rankList");
        ArrayList<ClassifyStatus> statusList = (ArrayList<ClassifyStatus>) bundle.getSerializable("statusList");
        ArrayList<ClassifyBook> bookList = (ArrayList<ClassifyBook>) bundle.getSerializable("bookList");
        // The presenter receives the params instance before its category fields are filled; the
        // fields are then set on that same object.
        params = new ClassifyParams();
        presenter.setClassifyParams(params);
        params.categoryName = categoryName;
        params.categoryId = categoryId;
        presenter.setHeaderData(categoryList, rankList, statusList, categoryId, categoryName, categoryPos);
        // Position "0" is the first tab, and it reuses the book list delivered with the category
        // response, so it shows at once without a request. Every other tab requests its books by
        // categoryId.
        if ("0".equals(categoryPos)) {
            presenter.bindBookList(17, bookList);
            showView();
        } else {
            loadBooks();
        }
    }

    @Override
    public void initView(View view) {
        listLayout = view.findViewById(R.id.pullLoadMoreRecyclerViewLinearLayout);
        loadingView = view.findViewById(R.id.view_loading);
        listLayout.setAllReference(false);
        listLayout.setLinearLayout();
        defaultView = view.findViewById(R.id.defaultview_nonet);
        presenter = new ClassifyChannelPresenter(this);
        suspendView = view.findViewById(R.id.fl_suspend_view);
        presenter.setListView(listLayout);
    }

    @Override
    public void noMore() {
        // Posted to the list so the completion updates run on its UI thread after pending work;
        // the has-more flag is cleared and a toast is shown.
        listLayout.post(new Runnable() {
            @Override
            public void run() {
                listLayout.setPullLoadMoreCompleted();
                listLayout.setIsLoadMore(false);
                listLayout.setHasMore(false);
                ToastHelper.showToast(R.string.no_more_data);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onError() {
        loadingView.setVisibility(View.GONE);
        setListVisible(false);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only the first one.
        requestChannelData();
    }

    @Override
    public void setListener(View view) {
        // Pull-to-refresh does nothing here; only load-more is wired, and it asks the presenter
        // for the next page.
        listLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreBooks();
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry from the error view: hide it and run loadBooks again, which falls back to
                // onError if the device is still offline.
                defaultView.setVisibility(View.GONE);
                loadBooks();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        listLayout.addOnScrollListener(new HeaderScrollListener());
    }

    @Override
    public void showEmpty() {
        listLayout.setPullLoadMoreCompleted();
        listLayout.setIsLoadMore(false);
        listLayout.setHasMore(false);
        if (presenter != null) {
            presenter.handleEmpty();
        }
    }

    @Override
    public void showView() {
        loadingView.setVisibility(View.GONE);
        setListVisible(true);
    }

    @Override
    public void stopLoad() {
        listLayout.post(new Runnable() {
            @Override
            public void run() {
                listLayout.setPullLoadMoreCompleted();
                listLayout.setIsLoadMore(false);
                if (null != presenter) {
                    presenter.handleStopLoad();
                }
            }
        });
    }

    public final void requestChannelData() {
        HashMap<String, String> map = new HashMap<>();
        // The map tags the page-view record with type "2" and is passed with this fragment, whose
        // getPI and getPS supply the page id and key.
        map.put("type", "2");
        StatisticsManager.getInstance().logPv(this, map, null);
    }

    public void loadBooks() {
        // Without a network connection no request is made, and the error view is shown instead.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            presenter.requestBooks(categoryId);
        } else {
            onError();
        }
    }

    @Override
    public void onHeaderViewUpdated(ClassifyHeaderView headerView) {
        this.headerView = headerView;
        // The height is read 500 ms later to give the header's inner lists time to lay out. Until
        // then headerHeight keeps its previous value, which is 0 the first time.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerHeight = ClassifyChannelFragment.this.headerView.getAllRecyclerViewHeight();
            }
        }, 500L);
    }

    @Override
    public void onHeaderViewCreated(ClassifyHeaderView headerView) {
        this.headerView = headerView;
        // Same delayed measurement as in onHeaderViewUpdated, run when the header is first
        // created.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerHeight = ClassifyChannelFragment.this.headerView.getAllRecyclerViewHeight();
            }
        }, 500L);
    }

    @Override
    public void setBookList(int what, ArrayList<ClassifyBook> list) {
        // Only a non-empty page turns load-more back on; a null or empty list leaves the has-more
        // flag unchanged and is still passed to the presenter.
        if (list != null && list.size() > 0) {
            listLayout.setHasMore(true);
        }
        presenter.bindBookList(what, list);
    }

    public final void setListVisible(boolean visible) {
        listLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Pins the header's suspend view above the list once the list has scrolled past the header,
     * and tells the presenter when scrolling comes to rest.
     */
    public class HeaderScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    presenter.onScrollIdle();
                    break;
                default:
                    super.onScrollStateChanged(recyclerView, newState);
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // While headerHeight is still 0, any positive distance pins the view.
            if (getScrollDistance() > headerHeight) {
                showSuspendView();
            } else {
                hideSuspendView();
            }
        }

        public final void showSuspendView() {
            // Moves the header's suspend child into the overlay container; removeAllViews runs
            // first so the container holds at most one child.
            if (!suspendVisible && headerView != null) {
                View suspendChildView = headerView.getSuspendView();
                suspendView.removeAllViews();
                suspendView.addView(suspendChildView);
                suspendView.setVisibility(View.VISIBLE);
                suspendVisible = true;
                headerDetached = false;
            }
        }

        public final void hideSuspendView() {
            // Empties the overlay and lets the header put its suspend view back; the guard makes
            // repeated calls below the threshold do nothing.
            if (!headerDetached && headerView != null) {
                suspendView.setVisibility(View.GONE);
                suspendView.removeAllViews();
                headerView.restoreSuspendView();
                headerDetached = true;
                suspendVisible = false;
            }
        }

        public final int getScrollDistance() {
            // Estimates the distance as the number of rows above, times the first visible row's
            // height, minus that row's top. For example, position 3 with height 200 and top -50
            // gives 3*200+50 = 650. If no child is found for the position, both values stay 0 and
            // the result is 0.
            LinearLayoutManager layoutManager = (LinearLayoutManager) listLayout.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            int itemHeight = 0;
            int firstVisibleChildViewTop = 0;
            if (firstVisibleChildView != null) {
                itemHeight = firstVisibleChildView.getHeight();
                firstVisibleChildViewTop = firstVisibleChildView.getTop();
            }
            return (position) * itemHeight - firstVisibleChildViewTop;
        }
    }
}
