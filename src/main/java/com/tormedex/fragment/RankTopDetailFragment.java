/*
 * Shows one ranking board as a list of second-level entries above a pull-to-load book list, with
 * data fetched through a RankChildPresenter. initData reads the "top" bean and an optional
 * "second" id from the arguments, picks the selected entry, builds the second list and requests
 * page one. The presenter then calls back into the RankChildView methods to switch between the
 * loading, list, empty and no-network views and to fill the book adapter. topId and secondId are
 * shared state: every first load, retry and load-more uses the current pair, and picking another
 * entry replaces secondId and reloads from page one. When page one arrives, a banner showing the
 * update time slides in and back out once, guarded by a flag held in RankTopActivity.
 */
package com.tormedex.fragment;

import a3.NetworkUtil;
import utils.DensityUtil;
import a3.ChannelUtils;
import a3.PageJumpUtil;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.RankSecondAdapter2;
import adapter.RankBookAdapter;

import java.util.List;

import m2.RankChildView;

import app.presenter.RankChildPresenter;
import app.presenter.RankChildPresenterImpl;

/**
 * Ranking board details
 */
@SensorsDataFragmentTitle(title = "RankTopDetailFragment")
public class RankTopDetailFragment extends AbsFragment implements RankChildView {

    /**
     * Mirrors setUserVisibleHint; it is passed to the RankBookAdapter when initData builds it, and
     * later changes are pushed to the adapter directly.
     */
    public boolean isUserVisible;
    private PullLoadMoreRecyclerViewLinearLayout pullLoadLayout;//List
    private RecyclerView recyclerView;
    private RankChildPresenter presenter;//control layer
    private RankBookAdapter bookAdapter;

    private DianzhongDefaultView defaultView;//shown when there is no network or no data
    private LinearLayout loadingView;

    /**
     * Both ids start empty and are filled from the arguments in initData; secondId is replaced
     * again on each onSecondSelected.
     */
    private String topId = "";
    private String secondId = "";
    private String secondName;
    private RankSecondAdapter2 secondAdapter;
    /**
     * Reset in initData, then overwritten in setBookList with the second list's selected index
     * just before it is handed to bookAdapter.setData.
     */
    private int currentBookCount;
    private String storeRankMark;
    /**
     * Filled from the "utime" argument. If that is absent the value is null, which
     * TextUtils.isEmpty treats as empty, so no banner is shown.
     */
    private String updateTime = "";
    private TextView tipsView;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any style other than "style8" falls through to the default layout.
        String channel = ChannelUtils.getStyle();
        switch (channel) {
            default:
                return inflater.inflate(R.layout.fragment_rank_top, container, false);
            case "style8":
                return inflater.inflate(R.layout.fragment_rank_top_style8, container, false);
        }

    }


    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerViewList);
        pullLoadLayout = view.findViewById(R.id.recyclerViewDetail);

        String channel = ChannelUtils.getStyle();
        LinearLayoutManager linearLayoutManager = null;
        // The style chosen here must match the layout inflated in inflate, because both branches
        // look up the same view ids.
        switch (channel) {
            default:
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
            case "style8":
                // style8 shows the second-level list as a horizontal strip
                linearLayoutManager = new CustomManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);

                // 15dp goes before the first entry and 12dp before each later one, plus after the
                // last; see SpaceItemDecoration for how they are applied.
                int firstRight = DensityUtil.dip2px(AppContextHolder.getAppContext(), 15);
                int right = DensityUtil.dip2px(AppContextHolder.getAppContext(), 12);
                recyclerView.addItemDecoration(new SpaceItemDecoration(firstRight, right));
                break;
        }

        pullLoadLayout.initLayout();
        defaultView = view.findViewById(R.id.defaultview_nonet);
        loadingView = view.findViewById(R.id.linearlayout_loading);
        tipsView = view.findViewById(R.id.rank_tips);
    }


    @Override
    public void setListener(View view) {
        // Retry hides the no-network view and reloads page one for the current ids; loadData falls
        // back to onError again if the device is still offline.
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);

                loadData(topId, secondId, false);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pullLoadLayout.setAllReference(false);
        // Only load-more triggers a request, and it uses the current ids with isLoadMore true;
        // pull-to-refresh does nothing here.
        pullLoadLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadData(topId, secondId, true);
            }
        });

        // Needs bookAdapter to already exist, and only initData creates it, when the arguments
        // carry a "top" bean.
        bookAdapter.setOnItemClickListener(new RankBookAdapter.OnBookItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean bookSimpleBean, int pos) {
                // Null beans are ignored; prepareJump is called before the detail screen is
                // launched for the book id.
                if (bookSimpleBean != null) {
                    PageJumpUtil.prepareJump(getActivity());
                    BookDetailActivity.launch(getActivity(), bookSimpleBean.bookId);
                }
            }
        });
    }


    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The presenter is only created when arguments are present, and every loadData call
            // relies on it.
            presenter = new RankChildPresenterImpl(this);

            RankTopResBeanInfo.RandTopBean rankTop = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
            if (rankTop == null) {
                return;
            }
            String second = bundle.getString("second");
            String secondName = bundle.getString("second_name");
            storeRankMark = bundle.getString("storeRankMark");
            updateTime = bundle.getString("utime");

            List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans = rankTop.rankSecondResBeans;
            topId = rankTop.id;
            // Without a "second" argument, the first second-level entry is used, if there is one.
            // Example: entries with ids "11" and "12" give secondId "11". With the argument, the
            // passed name is used as given.
            if (TextUtils.isEmpty(second)) {
                if (!rankSecondResBeans.isEmpty()) {
                    secondId = rankSecondResBeans.get(0).id;
                    this.secondName = rankSecondResBeans.get(0).name;
                }
            } else {
                secondId = second;
                this.secondName = secondName;
            }

            currentBookCount = 0;
            setupSecondList(rankSecondResBeans);

            // Page one is requested with isLoadMore false, which shows the loading view and hides
            // the list until the presenter calls back.
            loadData(topId, secondId, false);

            bookAdapter = new RankBookAdapter(getActivity(), true, rankTop, isUserVisible);
            pullLoadLayout.setAdapter(bookAdapter);

        }


    }

    public void setupSecondList(List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans) {
        // The adapter is created once and reused; each call replaces its data and attaches it to
        // the view again.
        if (secondAdapter == null) {
            secondAdapter = new RankSecondAdapter2(getContext());
        }
        if (rankSecondResBeans != null) {
            // The index comes from the current secondId, so initData must set secondId before
            // calling this.
            int selectedPosition = findSecondPosition(rankSecondResBeans);
            secondAdapter.setData(rankSecondResBeans, selectedPosition);
            recyclerView.setAdapter(secondAdapter);

            // In the horizontal style8 strip the selected entry may lie off screen, so it is
            // scrolled into view.
            if (TextUtils.equals(ChannelUtils.getStyle(), "style8")) {
                recyclerView.scrollToPosition(selectedPosition);
            }

            secondAdapter.setOnItemClickListener(new RankSecondAdapter2.OnSecondItemClickListener() {
                @Override
                public void onItemClick(RankTopResBeanInfo.RandSecondBean randSecondBean) {
                    onSecondSelected(randSecondBean);
                }
            });

        }

    }

    /**
     * Position of the first entry whose id matches the selected second id, or 0.
     */
    private int findSecondPosition(List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans) {
        for (int i = 0; i < rankSecondResBeans.size(); i++) {
            if (TextUtils.equals(rankSecondResBeans.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Null selections are ignored. The scroll to the top is posted so it runs after the current
     * work on the view's message queue, not in the middle of the reload that was just started.
     */
    public void onSecondSelected(RankTopResBeanInfo.RandSecondBean randSecondBean) {
        if (randSecondBean != null) {
            secondId = randSecondBean.id;
            secondName = randSecondBean.name;
            loadData(topId, secondId, false);
            pullLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullLoadLayout.scrollToTop();
                }
            });

        }
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo bean) {
        // This flag decides whether further load-more requests are triggered.
        pullLoadLayout.setHasMore(bean.isMoreData());
    }


    @Override
    public String getPI() {
        // Example: topId "3" and secondId "7" give "3_7".
        if (!TextUtils.isEmpty(getKeyId())) {
            return getKeyId();
        }
        return super.getPI();
    }

    public String getKeyId() {
        return topId + "_" + secondId;
    }

    @Override
    public String getStoreRankMark() {
        return storeRankMark;
    }

    /**
     * An offline load-more only shows a message and ends the footer's loading state, leaving the
     * list shown. An offline first load goes to onError, which swaps the list for the no-network
     * view.
     */
    private void loadData(String topId, String secondId, boolean isLoadMore) {
        if (isLoadMore) {
            if (NetworkUtil.isNetworkAvailable(AppContextHolder.getAppContext())) {
                presenter.loadBooks(topId, secondId, true);
            } else {
                showMessage(R.string.net_work_notuse);
                stopLoadMore();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(AppContextHolder.getAppContext())) {
                // For a first load the loading view covers the content until showView, showEmpty
                // or onError resolves it.
                loadingView.setVisibility(View.VISIBLE);
                pullLoadLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.GONE);
                presenter.loadBooks(topId, secondId, false);
            } else {
                onError();
            }
        }
    }

    @Override
    public void dismissProgress() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // getString needs an attached fragment, so callbacks that arrive after the fragment is
        // detached are dropped.
        if (!isAdded()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        pullLoadLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
        // The action text set here is what the retry listener from setListener is attached to.
        defaultView.setTextviewOper(getString(R.string.string_reference));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        if (!isAdded()) {
            return;
        }
        pullLoadLayout.setVisibility(View.GONE);
        // Unlike onError, no action text is set and the operation state differs, so the empty view
        // does not reuse the retry wording.
        defaultView.setImageviewMark(R.drawable.ic_default_empty);
        defaultView.settextViewTitle(getString(R.string.string_vip_empty));
        defaultView.setOprateTypeState(8);
        defaultView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadProgresss() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showView() {
        // Called when data is ready; it hides both the loading view and the default view.
        pullLoadLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        pullLoadLayout.loadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is null when no arguments were supplied, because initData then never
        // creates it.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public String getTagName() {
        return "RankTopDetailFragment";
    }

    @Override
    public void setBookList(List<BookSimpleBean> books, boolean isLoadMore) {
        if (secondAdapter != null) {
            // The selected index of the second list is used as this count. Example: with the third
            // entry selected, 2 is passed to setData.
            currentBookCount = secondAdapter.getSelectedPosition();
        }

        // The second argument is true for a first-page load and false for load-more, along with
        // the current second id and name.
        bookAdapter.setData(books, !isLoadMore, secondId, secondName, currentBookCount);

        // The banner is only considered for first-page loads, and only when an update time was
        // supplied.
        if (!isLoadMore && !TextUtils.isEmpty(updateTime)) {
            showUpdateTime(updateTime);
        }
    }

    private void showUpdateTime(String dataTime) {
        // The "style5" style never shows the banner.
        if (TextUtils.equals("style5", ChannelUtils.getStyle())) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof RankTopActivity) {
            RankTopActivity rankTopActivity = (RankTopActivity) getActivity();
            // The flag lives on the activity, so the banner appears once for all of its fragments,
            // and only for a fragment the user can see. Setting the flag before the animation
            // starts makes the other fragments skip it.
            if (!rankTopActivity.getTipsStatus() && getUserVisibleHint()) {

                rankTopActivity.setTipsStatus();
                tipsView.setText("更新时间：" + dataTime);
                showTips();
            }
        }

    }

    private void showTips() {
        if (getActivity() == null) {
            return;
        }

        // The banner slides down from 27dp above its place over 300ms, is made visible at the
        // start, and hideTips is chained when the animation ends.
        int translationY = DensityUtil.dip2px(getActivity(), 27);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsView, "translationY", -translationY, 0).setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideTips();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objectAnimator.start();
    }

    private void hideTips() {
        // Once detached there is no context for dip2px, so the banner is hidden at once without
        // animation.
        if (getActivity() == null) {
            tipsView.setVisibility(View.GONE);
            return;
        }

        int translationY = DensityUtil.dip2px(getActivity(), 27);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsView, "translationY", 0, -translationY).setDuration(400);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipsView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The banner rests for 1s, slides up 27dp over 400ms and is then set to GONE, about 1.7s
        // in total after showTips started.
        objectAnimator.setStartDelay(1000);
        objectAnimator.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // The system can call setUserVisibleHint before initData has built the adapter; the stored
        // flag covers that case when the adapter is created.
        if (bookAdapter != null) {
            bookAdapter.setUserVisible(isUserVisible);
        }
    }

    /**
     * The first item gets only firstOffset on its left, the last gets sideOffset on both sides,
     * and the rest get sideOffset on the left. Example with four items and 15/12 px: item 0 has
     * left 15; items 1 and 2 have left 12; item 3 has left 12 and right 12. A single item only
     * gets the first-item offset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int firstOffset;
        private int sideOffset;

        public SpaceItemDecoration(int firstOffset, int sideOffset) {
            this.firstOffset = firstOffset;
            this.sideOffset = sideOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int last = state.getItemCount() - 1;
            int position = parent.getChildLayoutPosition(view);
            // A view without a layout position (-1) keeps the offsets it was given, so it gets no
            // spacing.
            if (position == -1) {
                return;
            } else if (position == 0) {
                outRect.set(firstOffset, 0, 0, 0);
            } else if (position == last) {
                outRect.set(sideOffset, 0, sideOffset, 0);
            } else {
                outRect.set(sideOffset, 0, 0, 0);
            }

        }
    }

    /**
     * Reports no vertical scrolling, so the horizontal strip built in initView only scrolls
     * sideways.
     */
    public class CustomManager extends LinearLayoutManager {
        public CustomManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

}
