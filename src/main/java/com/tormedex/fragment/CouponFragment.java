/*
 * Shows a pageable list of coupons for one coupon status, filled by a CouponPresenter that reports
 * back through the CouponView methods. initView finds the views, and initData reads the status
 * argument, builds the presenter and adapter and sends the first request, so initView must run
 * first. setListener routes pull-to-refresh, load-more and the retry button to the presenter. The
 * callbacks that change several views wrap their work in runOnUiThread so they may be called from
 * any thread. footerAdded tracks the "no more" footer, which is added once when the last page
 * arrives and removed on every fresh reload.
 */
package com.tormedex.fragment;

import utils.DensityUtil;
import a3.NetworkUtil;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.person.CouponListAdapter;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.CouponFooterView;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.recharge.RechargeCouponEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import x1.CouponView;

import w1.CouponPresenter;

import n8.ToastHelper;

@SensorsDataFragmentTitle(title = "CouponFragment")
public class CouponFragment extends AbsFragment implements CouponView {

    public static String TAG = "CouponFragment";

    /**
     * Kept as "0" when no arguments are supplied; it is passed to the presenter, picks the adapter
     * type and decides whether loadData reloads.
     */
    public String couponStatus = "0";

    public CouponPresenter presenter;

    public PullLoadMoreRecyclerViewLinearLayout recyclerLayout;

    public CouponListAdapter adapter;

    public View loadingView;

    public DianzhongDefaultView noNetView;

    public RechargeCouponEmptyView emptyView;

    public CouponFooterView footerView;

    /**
     * True only while footerView is attached to recyclerLayout; it keeps the footer from being
     * added twice or removed when absent.
     */
    public boolean footerAdded;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    public void initView(View view) {
        recyclerLayout = (PullLoadMoreRecyclerViewLinearLayout) view.findViewById(R.id.pullLoadMoreRecyclerView);
        loadingView = view.findViewById(R.id.linearlayout_loading);
        noNetView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        emptyView = (RechargeCouponEmptyView) view.findViewById(R.id.emptyview);
        footerView = new CouponFooterView(getActivity());
    }

    @Override
    public void initData(View view) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.get returns null when the key is missing, so an argument Bundle without
            // "couponStatus" replaces the default with null.
            couponStatus = (String) arguments.get("couponStatus");
        }
        presenter = new CouponPresenter(this, couponStatus);
        // The adapter type is the status plus one, e.g. status "0" gives type 1 and "2" gives type
        // 3.
        int type = Integer.valueOf(couponStatus) + 1;
        adapter = new CouponListAdapter(type);
        recyclerLayout.initLayoutManager();
        // 16 dp is converted to pixels for the screen density and used on three sides of every
        // item.
        int spacing = DensityUtil.dip2px(AppContextHolder.getAppContext(), 16);
        recyclerLayout.setItemDivider(new SpacingItemDecoration(spacing));
        recyclerLayout.setAdapter(adapter);
        // The first request passes false, as load-more does, while refresh, retry and loadData
        // pass true.
        presenter.requestData(false);
    }

    /**
     * Puts spacing on the left, right and top of every item and none below, so neighbouring items
     * are separated by exactly one spacing.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            // A zero bottom keeps the gap between two items from doubling, since the next item's
            // top already supplies it.
            outRect.bottom = 0;
        }
    }

    @Override
    public void showEmptyView() {
        // Unlike showNoNetView this is unconditional and hides the list even if it has items.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noNetView.setVisibility(View.GONE);
                recyclerLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Switches to the no-network view only when the adapter holds nothing; if items
                // are already shown they stay visible.
                if (adapter.getItemCount() <= 0) {
                    recyclerLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    noNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setHasMore(final boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerLayout.setHasMore(hasMore);
                if (!hasMore) {
                    // Repeated setHasMore(false) calls add the footer only once because of this
                    // flag.
                    if (!footerAdded) {
                        recyclerLayout.addFooterView(footerView);
                        footerAdded = true;
                    }
                }
            }
        });
    }

    @Override
    public void setListener(View view) {
        recyclerLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off before the request so the presenter treats it as a
                // fresh load.
                presenter.setLoadMore(false);
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    presenter.requestData(true);
                    // The footer goes because the reloaded data may have more pages; a later
                    // setHasMore(false) adds it back.
                    if (footerAdded) {
                        recyclerLayout.removeFooterView(footerView);
                        footerAdded = false;
                    }
                } else {
                    // No request is sent here, so finishLoad must end the pull indicator or it
                    // would keep spinning.
                    recyclerLayout.finishLoad();
                    ToastHelper.showShort(R.string.net_work_notcool);
                }
            }

            @Override
            public void onLoadMore() {
                // Unlike refresh, load-more leaves the footer alone and sets load-more on the
                // presenter only when a request is actually sent.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    presenter.setLoadMore(true);
                    presenter.requestData(false);
                } else {
                    ToastHelper.showShort(R.string.net_work_notuse);
                    recyclerLayout.finishLoad();
                }
            }
        });

        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                noNetView.setVisibility(View.GONE);
                // The loading view stays up until the presenter calls dismissLoading.
                loadingView.setVisibility(View.VISIBLE);

                presenter.setLoadMore(false);
                presenter.requestData(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the fragment is destroyed before initData ran.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void setCouponList(List<CouponBean> list, boolean hasMore) {

        // The parameters are copied into final locals so the anonymous Runnable can capture them.
        final List<CouponBean> mlist = list;
        final boolean mHasMore = hasMore;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hasMore is handed to the adapter along with the items; the adapter decides how
                // they join the current list.
                adapter.addItems(mlist, mHasMore);
                recyclerLayout.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void dismissLoading() {
        // Hides the loading view only if it is showing, so calling this repeatedly is harmless.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopLoadMore() {
        recyclerLayout.finishLoad();
    }

    /**
     * 刷新数据
     */
    public void loadData() {
        // Reloads from scratch and drops the footer for every status except "2", for which calls
        // are ignored.
        if (!TextUtils.equals("2", couponStatus)) {
            presenter.setLoadMore(false);
            presenter.requestData(true);
            if (footerAdded) {
                recyclerLayout.removeFooterView(footerView);
                footerAdded = false;
            }
        }
    }
}
