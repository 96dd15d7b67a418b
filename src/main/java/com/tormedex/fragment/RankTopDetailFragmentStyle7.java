/*
 * Displays one rank category's second-level tabs next to a pull-to-load book list, with loading
 * handled by a RankChildPresenter that reports back through the RankChildView callbacks. From its
 * arguments, initData takes the "top" bean, the optional "second" id, "utime" and "storeRankMark",
 * chooses the selected tab, fills the tab list and requests the first page. Tab clicks, the retry
 * button and load-more all route through loadData using the shared topId and secondId fields.
 * Presenter callbacks toggle the loading panel, the list and the default error or empty view, and
 * the first page can show a one-time slide-in update-time tip.
 */
package com.tormedex.fragment;

import a3.ChannelUtils;
import a3.NetworkUtil;
import a3.PageJumpUtil;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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

import d1.RankBookAdapterStyle7;
import d1.RankSecondAdapterStyle7;

import java.util.List;

import utils.DensityUtil;

import m2.RankChildView;

import app.presenter.RankChildPresenter;
import app.presenter.RankChildPresenterImpl;

/**
 * 排行榜二级分类书籍列表
 */

@SensorsDataFragmentTitle(title = "RankTopDetailFragmentStyle7")
public class RankTopDetailFragmentStyle7 extends AbsFragment implements RankChildView {
    /**
     * loading
     */
    public LinearLayout loadingLayout;
    /**
     * nonet
     */
    public DianzhongDefaultView defaultView;
    /**
     * 列表
     */
    public PullLoadMoreRecyclerViewLinearLayout pullLoadLayout;
    /**
     * 二级分类列表
     */
    public RecyclerView recyclerView;
    /**
     * Tab adapter for recyclerView. It is created on the first setupSecondTabs call and kept;
     * later calls only replace its data and listener.
     */
    public RankSecondAdapterStyle7 adapter;

    /**
     * Book list adapter, built in initData after the first request is issued. setListener attaches
     * the item-click handler to it, so it must already exist then.
     */
    public RankBookAdapterStyle7 bookAdapter;
    /**
     * Only created when the arguments bundle is present, hence the null check in onDestroy.
     */
    public RankChildPresenter presenter;

    /**
     * This id and secondId describe the current list. secondId is replaced on each tab click, and
     * retry, load-more and getRankKey read both fresh.
     */
    public String topId = "";
    public String secondId = "";
    /**
     * Taken from the "utime" argument and null when the key is missing; setBookList then skips the
     * tip because TextUtils.isEmpty counts null as empty.
     */
    public String updateTime = "";
    /**
     * Taken from the "storeRankMark" argument and returned by getStoreRankMark; null when the key
     * is absent.
     */
    public String storeMark;


    public TextView tipsView;
    /**
     * Name of the last clicked tab, sent to the book adapter with each page. It stays null for the
     * initially selected tab until selectSecond runs.
     */
    public String sectionName;

    /**
     * Static forwarders for the anonymous listeners. They read the fields when called, so they
     * always see the latest tab selection.
     */
    public static void loadDataFor(RankTopDetailFragmentStyle7 outerClass, String topId, String secondId, boolean b) {
        outerClass.loadData(topId, secondId, b);
    }

    public static DianzhongDefaultView getDefaultView(RankTopDetailFragmentStyle7 outerClass) {
        return outerClass.defaultView;
    }

    public static String getTopId(RankTopDetailFragmentStyle7 outerClass) {
        return outerClass.topId;
    }

    public static String getSecondId(RankTopDetailFragmentStyle7 outerClass) {
        return outerClass.secondId;
    }

    public static TextView getTipsView(RankTopDetailFragmentStyle7 outerClass) {
        return outerClass.tipsView;
    }

    public static void runHideTips(RankTopDetailFragmentStyle7 outerClass) {
        outerClass.hideTipsAnimation();
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_top_style7, container, false);
    }

    @Override
    public void initData(View view) {

        Bundle bundle = getArguments();
        // Missing arguments mean no presenter, no tabs and no load.
        if (null == bundle) {
            return;
        }
        presenter = new RankChildPresenterImpl(this);
        // The "top" argument holds the whole category, including the second-level list shown as
        // tabs.
        RankTopResBeanInfo.RandTopBean top = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
        if (top == null) {
            return;
        }

        String second = bundle.getString("second");
        updateTime = bundle.getString("utime");
        storeMark = bundle.getString("storeRankMark");

        List<RankTopResBeanInfo.RandSecondBean> secondItems = top.rankSecondResBeans;

        topId = top.id;
        // An empty or absent "second" argument selects the first tab; for example, tab ids "7" and
        // "8" give secondId "7".
        if (TextUtils.isEmpty(second)) {
            secondId = secondItems == null || secondItems.isEmpty() ? "" : secondItems.get(0).id;
        } else {
            secondId = second;
        }
        // Needs secondId set first, because findSecondIndex uses it to pick the highlighted tab.
        setupSecondTabs(secondItems);
        // Uses the presenter created above; the request starts before the book adapter is built.
        loadData(topId, secondId, false);
        bookAdapter = new RankBookAdapterStyle7(getActivity(), true, top);
        pullLoadLayout.setAdapter(bookAdapter);
    }

    @Override
    public void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewList);
        pullLoadLayout = (PullLoadMoreRecyclerViewLinearLayout) v.findViewById(R.id.recyclerViewDetail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        pullLoadLayout.initLayout();
        defaultView = (DianzhongDefaultView) v.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) v.findViewById(R.id.linearlayout_loading);
        tipsView = (TextView) v.findViewById(R.id.rank_tips);
    }

    @Override
    public void onError() {
        // getString requires an attached fragment, so a late error callback after detachment is
        // ignored.
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            pullLoadLayout.setVisibility(View.GONE);

            // Sets up the default view as a no-network page; its button retries through the
            // listener set in setListener.
            defaultView.setImageviewMark(R.drawable.ic_default_nonet);
            defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
            defaultView.setTextviewOper(getString(R.string.string_reference));
            defaultView.setOprateTypeState(0);
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener(View view) {
        // Retry hides the error page and reloads the current tab's first page; loadData re-shows
        // the error page if still offline.
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getDefaultView(RankTopDetailFragmentStyle7.this).setVisibility(View.GONE);
                loadDataFor(RankTopDetailFragmentStyle7.this, getTopId(RankTopDetailFragmentStyle7.this), getSecondId(RankTopDetailFragmentStyle7.this), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pullLoadLayout.setAllReference(false);
        pullLoadLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            // Pull-to-refresh is a no-op; only load-more triggers requests.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Asks for the next page of the same tab. Offline, loadData shows a message and
                // closes the footer instead.
                loadDataFor(RankTopDetailFragmentStyle7.this, getTopId(RankTopDetailFragmentStyle7.this), getSecondId(RankTopDetailFragmentStyle7.this), true);
            }
        });

        bookAdapter.setOnItemClickListener(new RankBookAdapterStyle7.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean bookSimpleBean, int position) {
                // Null items are ignored; otherwise the book detail page opens for bookId after
                // PageJumpUtil.prepareJump.
                if (bookSimpleBean == null) {
                    return;
                }
                PageJumpUtil.prepareJump(getActivity());
                BookDetailActivity.launch(getActivity(), bookSimpleBean.bookId);
            }
        });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void showEmpty() {
        // Guarded like onError. It shows the empty image and message and hides the list and
        // loading panel.
        if (isAdded()) {
            pullLoadLayout.setVisibility(View.GONE);
            defaultView.setImageviewMark(R.drawable.ic_default_empty);
            defaultView.settextViewTitle(getString(R.string.string_vip_empty));
            defaultView.setOprateTypeState(8);
            defaultView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadProgresss() {
        // Visibility only changes when the panel is in the other state.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgress() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView() {
        // Success state: the list is visible and the other panels are hidden.
        pullLoadLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        // Closes the load-more footer; loadData calls this too when an offline next-page request
        // is refused.
        pullLoadLayout.loadMoreComplete();

    }

    @Override
    public String getStoreRankMark() {
        // Unlike the fixed value in the sibling style, this returns whatever the arguments
        // supplied.
        return storeMark;
    }

    public String getRankKey() {
        // For example, topId "12" and secondId "3" give "12_3"; before initData the key is "_".
        return topId + "_" + secondId;
    }

    @Override
    public String getTagName() {
        return "RankTopDetailFragmentStyle7";
    }

    @Override
    public String getPI() {
        // The rank key doubles as the page identifier, so each tab reports its own id pair.
        if (!TextUtils.isEmpty(getRankKey())) {
            return getRankKey();
        } else {
            return super.getPI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if initData returned early.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final void showTipsAnimation() {
        // Skipped when detached, since dip2px needs the activity as context.
        if (getActivity() == null) {
            return;
        }
        // The hide animation reuses this 27 dp offset, so the tip returns exactly to its hidden
        // position.
        int offset = DensityUtil.dip2px(getActivity(), 27);
        // Slides in from -offset to 0 in 300 ms. The view is shown on start, and the hide
        // animation is chained from the end callback.
        ObjectAnimator imageTranslation = ObjectAnimator.ofFloat(tipsView, "translationY", -offset, 0)
                .setDuration(300);
        imageTranslation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getTipsView(RankTopDetailFragmentStyle7.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RankTopDetailFragmentStyle7.runHideTips(RankTopDetailFragmentStyle7.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        imageTranslation.start();
    }

    public final void hideTipsAnimation() {
        // With no activity, the tip is hidden immediately.
        if (getActivity() == null) {
            tipsView.setVisibility(View.GONE);
            return;
        }
        int offset = DensityUtil.dip2px(getActivity(), 27);
        // Slides back from 0 to -offset in 400 ms after a 1000 ms delay, then becomes GONE. The
        // whole show-and-hide takes about 1700 ms.
        ObjectAnimator imageTranslation = ObjectAnimator.ofFloat(tipsView, "translationY", 0, -offset)
                .setDuration(400);
        imageTranslation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getTipsView(RankTopDetailFragmentStyle7.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        imageTranslation.setStartDelay(1000);
        imageTranslation.start();
    }

    public void setupSecondTabs(List<RankTopResBeanInfo.RandSecondBean> secondBeen) {
        if (adapter == null) {
            adapter = new RankSecondAdapterStyle7(getContext());
        }
        // With a null list, the tabs get no data and no click listener.
        if (secondBeen != null) {
            int position = findSecondIndex(secondBeen);
            adapter.setData(secondBeen, position);
            recyclerView.setAdapter(adapter);
            // Clicking a tab calls selectSecond, which updates the ids and reloads from the first
            // page.
            adapter.setOnSecondClickListener(new RankSecondAdapterStyle7.OnSecondClickListener() {
                @Override
                public void onSecondClick(RankTopResBeanInfo.RandSecondBean RandSecondBean) {
                    selectSecond(RandSecondBean);
                }
            });
        }
    }

    public final int findSecondIndex(List<RankTopResBeanInfo.RandSecondBean> secondDatas) {
        // Gives the first index whose id matches secondId, else 0. For example, ids "x", "y"
        // return 1 for "y" and 0 for "q". TextUtils.equals handles null.
        int position = 0;
        for (int i = 0; i < secondDatas.size(); i++) {
            if (TextUtils.equals(secondDatas.get(i).id, secondId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void selectSecond(RankTopResBeanInfo.RandSecondBean item) {
        // Null is ignored. The fields change before loading so that retry and load-more follow the
        // new tab.
        if (item != null) {
            secondId = item.id;
            sectionName = item.name;
            loadData(topId, secondId, false);
        }
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {
        // Forwards the response's more-data flag to the list.
        pullLoadLayout.setHasMore(rankTopResBeanInfo.isMoreData());
    }

    public final void loadData(String tid, String sid, boolean isNextPage) {
        // Next-page loads keep the panels unchanged, so the existing books stay on screen.
        if (isNextPage) {
            if (NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
                presenter.loadBooks(tid, sid, true);
            } else {
                // Offline: a message is shown and the footer is closed; the presenter is not
                // called.
                showMessage(R.string.net_work_notuse);
                stopLoadMore();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
                // First-page loads show the loading panel and hide the list and default view until
                // showView, showEmpty or onError arrives.
                loadingLayout.setVisibility(View.VISIBLE);
                pullLoadLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.GONE);
                presenter.loadBooks(tid, sid, false);
            } else {
                // Offline first-page loads go straight to the no-network page.
                onError();
            }
        }
    }

    public final void showUpdateTime(String utime) {
        // No tip for the "style5" channel style.
        if (TextUtils.equals(ChannelUtils.getStyle(), "style5")) {
            return;
        }
        // The tips flag lives on RankTopActivity, so any other host gets no tip.
        if (getActivity() == null || !(getActivity() instanceof RankTopActivity)) {
            return;
        }
        // Skipped when the activity already showed a tip or this fragment is not visible to the
        // user. The flag is set before animating, so the tip appears at most once per activity.
        if (((RankTopActivity) getActivity()).getTipsStatus() || !getUserVisibleHint()) {
            return;
        }
        ((RankTopActivity) getActivity()).setTipsStatus();
        tipsView.setText("更新时间：" + utime);
        showTipsAnimation();
    }

    @Override
    public void setBookList(List<BookSimpleBean> dataList, boolean smoothScrollerBool) {

        // Passes the page, the inverted flag and the current tab name to the adapter.
        bookAdapter.setBooks(dataList, !smoothScrollerBool, sectionName);
        // The tip is only tried when the flag is false and an update time exists.
        if (!smoothScrollerBool && !TextUtils.isEmpty(updateTime)) {
            showUpdateTime(updateTime);
        }
    }


}
