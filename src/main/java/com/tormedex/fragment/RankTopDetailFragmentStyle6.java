/*
 * Shows one rank category as a column of second-level tabs beside a pull-to-load book list, with a
 * RankChildPresenter doing the loading and calling back through the RankChildView methods.
 * initData reads the "top" bean, the optional "second" id and "utime" from the arguments, picks
 * the selected tab, fills the tab list and starts the first-page load. Tab clicks, the retry
 * button and load-more all go through loadData using the shared topId and secondId fields. The
 * presenter's callbacks switch between the loading panel, the list and the default error or empty
 * view, and the first page of books can trigger a one-time slide-in update-time tip.
 */
package com.tormedex.fragment;

import a3.ChannelUtils;
import a3.DeviceUtil;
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

import d1.RankBookAdapterStyle6;
import d1.RankSecondAdapterStyle6;

import java.util.List;

import utils.DensityUtil;

import m2.RankChildView;

import app.presenter.RankChildPresenter;
import app.presenter.RankChildPresenterImpl;

@SensorsDataFragmentTitle(title = "RankTopDetailFragmentStyle6")
public class RankTopDetailFragmentStyle6 extends AbsFragment implements RankChildView {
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
     * Tab adapter for recyclerView. It is created lazily on the first setupSecondTabs call and
     * reused afterwards; later calls only replace its data and click listener.
     */
    public RankSecondAdapterStyle6 adapter;

    /**
     * Book list adapter, created in initData after the first load has been issued and then
     * attached to pullLoadLayout. setListener registers the item-click handler on it, so it has to
     * exist by then.
     */
    public RankBookAdapterStyle6 bookAdapter;
    /**
     * Assigned in initData only when an arguments bundle exists, which is why onDestroy checks it
     * for null.
     */
    public RankChildPresenter presenter;

    /**
     * Together with secondId, this identifies what is shown. secondId changes on every tab click,
     * and retry, load-more and getRankKey read both again each time.
     */
    public String topId = "";
    public String secondId = "";
    /**
     * Copied from the "utime" argument. Bundle.getString gives null when the key is absent, and
     * TextUtils.isEmpty in setBookList treats that null as empty, so no tip is shown.
     */
    public String updateTime = "";
    public TextView tipsView;
    /**
     * Name of the last clicked tab, handed to the book adapter with every page. It stays null
     * until selectSecond runs, so the initially selected tab has no name here.
     */
    public String sectionName;

    /**
     * Static forwarders used by the anonymous listeners below. They read the fields at call time,
     * so retry and load-more use whatever ids the latest tab selection left.
     */
    public static void loadDataFor(RankTopDetailFragmentStyle6 outerClass, String topId, String secondId, boolean b) {
        outerClass.loadData(topId, secondId, b);

    }

    public static DianzhongDefaultView getDefaultView(RankTopDetailFragmentStyle6 outerClass) {
        return outerClass.defaultView;
    }

    public static String getTopId(RankTopDetailFragmentStyle6 outerClass) {
        return outerClass.topId;
    }

    public static String getSecondId(RankTopDetailFragmentStyle6 outerClass) {
        return outerClass.secondId;
    }

    public static TextView getTipsView(RankTopDetailFragmentStyle6 outerClass) {
        return outerClass.tipsView;
    }

    public static void runHideTips(RankTopDetailFragmentStyle6 outerClass) {
        outerClass.hideTipsAnimation();
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_top_style6, container, false);
    }

    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        // Without arguments nothing is set up: no presenter, no tabs and no load.
        if (null == bundle) {
            return;
        }
        presenter = new RankChildPresenterImpl(this);
        // The "top" argument carries the whole category, including the second-level list that
        // becomes the tabs.
        RankTopResBeanInfo.RandTopBean top = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
        if (top == null) {
            return;
        }
        String second = bundle.getString("second");

        updateTime = bundle.getString("utime");

        List<RankTopResBeanInfo.RandSecondBean> secondItems = top.rankSecondResBeans;

        topId = top.id;
        // With no "second" argument the first tab is selected; for example, tabs with ids "5" and
        // "6" and no argument give secondId "5".
        if (TextUtils.isEmpty(second)) {
            secondId = secondItems != null && !secondItems.isEmpty() ? secondItems.get(0).id : "";
        } else {
            secondId = second;
        }
        // secondId must already be set here, because findSecondIndex matches against it to choose
        // the highlighted tab.
        setupSecondTabs(secondItems);
        // Relies on presenter having been created above; this issues the first-page request before
        // the book adapter exists.
        loadData(topId, secondId, false);
        bookAdapter = new RankBookAdapterStyle6(getActivity(), true, top);
        pullLoadLayout.setAdapter(bookAdapter);
    }

    @Override
    public void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewList);
        pullLoadLayout = (PullLoadMoreRecyclerViewLinearLayout) v.findViewById(R.id.recyclerViewDetail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // On devices for which DeviceUtil.needsListBackground() is true, the tab list gets an
        // explicit background color.
        if (DeviceUtil.needsListBackground()) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.color_100_EFE9E3));
        }
        pullLoadLayout.initLayout();

        defaultView = (DianzhongDefaultView) v.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) v.findViewById(R.id.linearlayout_loading);
        tipsView = (TextView) v.findViewById(R.id.rank_tips);
    }

    @Override
    public void onError() {
        // getString needs the fragment to be attached, so an error reported after detachment
        // changes nothing.
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            pullLoadLayout.setVisibility(View.GONE);
            // Turns the default view into a no-network page whose operation button retries through
            // the listener set in setListener.
            defaultView.setImageviewMark(R.drawable.ic_default_nonet);
            defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
            defaultView.setTextviewOper(getString(R.string.string_reference));
            defaultView.setOprateTypeState(0);
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener(View view) {
        // Retry hides the error page and reloads the first page of the current tab; loadData shows
        // the error page again if the network is still missing.
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getDefaultView(RankTopDetailFragmentStyle6.this).setVisibility(View.GONE);
                loadDataFor(RankTopDetailFragmentStyle6.this, getTopId(RankTopDetailFragmentStyle6.this), getSecondId(RankTopDetailFragmentStyle6.this), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pullLoadLayout.setAllReference(false);
        pullLoadLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            // Pull-to-refresh does nothing; only the load-more direction fetches data.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests the next page of the same tab. Offline, loadData shows a message and
                // ends the footer state instead.
                loadDataFor(RankTopDetailFragmentStyle6.this, getTopId(RankTopDetailFragmentStyle6.this), getSecondId(RankTopDetailFragmentStyle6.this), true);
            }
        });

        bookAdapter.setOnItemClickListener(new RankBookAdapterStyle6.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean bookSimpleBean, int position) {
                // A null item is ignored; otherwise the book detail page opens for its bookId
                // after PageJumpUtil.prepareJump.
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
        // Same attached-fragment guard as onError. It hides the list and loading panel and shows
        // the empty image and message.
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
        // Only changes visibility when the panel is in the opposite state.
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
        // Success state: the list is shown and the other two panels are hidden.
        pullLoadLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        // Ends the load-more footer state; loadData also calls this when a next-page request is
        // refused offline.
        pullLoadLayout.loadMoreComplete();

    }

    @Override
    public String getStoreRankMark() {
        // This style always reports "0" as the store rank mark.
        return "0";
    }

    public String getRankKey() {
        // Joins the two ids with an underscore; for example, topId "12" and secondId "3" give
        // "12_3", and before initData the result is "_".
        return topId + "_" + secondId;
    }

    @Override
    public String getTagName() {
        return "RankTopDetailFragmentStyle6";
    }

    @Override
    public String getPI() {
        // Uses the rank key as the page identifier, so each tab reports its own id pair.
        if (!TextUtils.isEmpty(getRankKey())) {
            return getRankKey();
        } else {
            return super.getPI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when initData returned early for missing arguments.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final void showTipsAnimation() {
        // Skipped when detached, because the offset conversion needs the activity as context.
        if (getActivity() == null) {
            return;
        }
        // The same 27 dp offset is used when hiding, so the tip slides back exactly to where it
        // came from.
        int offset = DensityUtil.dip2px(getActivity(), 27);
        // Slides in from -offset to 0 in 300 ms. The view is made visible on start, and the end
        // callback chains into the delayed hide.
        ObjectAnimator imageTranslation = ObjectAnimator.ofFloat(tipsView, "translationY", -offset, 0)
                .setDuration(300);
        imageTranslation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getTipsView(RankTopDetailFragmentStyle6.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RankTopDetailFragmentStyle6.runHideTips(RankTopDetailFragmentStyle6.this);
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
        // When detached, the tip is hidden at once without animating.
        if (getActivity() == null) {
            tipsView.setVisibility(View.GONE);
            return;
        }
        int offset = DensityUtil.dip2px(getActivity(), 27);
        // Reverse slide from 0 to -offset in 400 ms after a 1000 ms delay. Including the 300 ms
        // slide-in, the tip is on screen for about 1700 ms, then set GONE.
        ObjectAnimator imageTranslation = ObjectAnimator.ofFloat(tipsView, "translationY", 0, -offset)
                .setDuration(400);
        imageTranslation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getTipsView(RankTopDetailFragmentStyle6.this).setVisibility(View.GONE);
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
            adapter = new RankSecondAdapterStyle6(getContext());
        }
        // A null list leaves the tabs without data or a click listener.
        if (secondBeen != null) {
            int position = findSecondIndex(secondBeen);
            adapter.setData(secondBeen, position);
            recyclerView.setAdapter(adapter);
            // A tab click goes to selectSecond, which switches the shared ids and reloads the
            // first page.
            adapter.setOnSecondClickListener(new RankSecondAdapterStyle6.OnSecondClickListener() {
                @Override
                public void onSecondClick(RankTopResBeanInfo.RandSecondBean RandSecondBean) {
                    selectSecond(RandSecondBean);
                }
            });
        }
    }

    public final int findSecondIndex(List<RankTopResBeanInfo.RandSecondBean> secondDatas) {
        // Returns the first index whose id equals secondId, or 0 when none matches. For example,
        // ids "a", "b", "c" give 1 for "b" and 0 for "z". TextUtils.equals also accepts null ids.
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
        // A null item is ignored. The fields are updated before loading so that later retry and
        // load-more calls use the new tab.
        if (item != null) {
            secondId = item.id;
            sectionName = item.name;
            loadData(topId, secondId, false);
        }
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {
        // Passes the response's more-data flag to the list.
        pullLoadLayout.setHasMore(rankTopResBeanInfo.isMoreData());
    }

    public final void loadData(String tid, String sid, boolean isNextPage) {
        // A next-page load leaves the panels as they are, so the current books stay visible while
        // loading.
        if (isNextPage) {
            if (NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
                presenter.loadBooks(tid, sid, true);
            } else {
                // Offline, the user gets a message and stopLoadMore is called so the footer state
                // ends; the presenter is not called.
                showMessage(R.string.net_work_notuse);
                stopLoadMore();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
                // A first-page load shows the loading panel and hides the list and default view
                // until the presenter calls showView, showEmpty or onError.
                loadingLayout.setVisibility(View.VISIBLE);
                pullLoadLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.GONE);
                presenter.loadBooks(tid, sid, false);
            } else {
                // Offline, the no-network page is shown directly without calling the presenter.
                onError();
            }
        }
    }

    public final void showUpdateTime(String utime) {
        // The "style5" channel style never shows the tip.
        if (TextUtils.equals(ChannelUtils.getStyle(), "style5")) {
            return;
        }
        // Only a RankTopActivity host holds the tips flag, so other hosts get no tip.
        if (getActivity() == null || !(getActivity() instanceof RankTopActivity)) {
            return;
        }
        // Skipped if the activity's flag is already set or this fragment is not visible to the
        // user. Setting the flag before animating limits the tip to once per activity across all
        // its fragments.
        if (((RankTopActivity) getActivity()).getTipsStatus() || !getUserVisibleHint()) {
            return;
        }
        ((RankTopActivity) getActivity()).setTipsStatus();
        tipsView.setText("更新时间：" + utime);
        showTipsAnimation();
    }

    @Override
    public void setBookList(List<BookSimpleBean> dataList, boolean smoothScrollerBool) {

        // Hands the page, the inverted flag and the current tab name to the adapter.
        bookAdapter.setBooks(dataList, !smoothScrollerBool, sectionName);
        // The update-time tip is only attempted when the flag is false and an update time was
        // given.
        if (!smoothScrollerBool && !TextUtils.isEmpty(updateTime)) {
            showUpdateTime(updateTime);
        }
    }


}
