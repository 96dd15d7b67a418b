/*
 * Hosts the ranking screen: a ViewPager of ChannelRankChildFragment pages, one per named top-level
 * ranking, tied to a SmartTabLayout strip. initData asks the presenter for the ranking tree when
 * the network is available, and otherwise shows the no-network default view directly; the
 * presenter answers through setFirstLoadRankTopInfo or setLoadFail. showRankTops builds one
 * argument bundle per ranking and, after the pager has taken its adapter, jumps to the page
 * matching topId. The retry button in the default view hides it and issues the request again.
 */
package com.tormedex.fragment;

import a3.DeviceUtil;
import a3.NetworkUtil;
import a3.ChannelUtils;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import d9.PagerItemCreator;
import d9.RankPagerAdapter;

import java.util.List;

import utils.EventTracker;

import m2.RankView;

import n2.RankPresenter;
import n2.RankPresenterImpl;

/**
 * 排行榜
 */
@SensorsDataFragmentTitle(title = "ChannelRankFragment")
public class ChannelRankFragment extends AbsFragment implements RankView {

    public DianzhongDefaultView defaultView;
    public SmartTabLayout tabLayout;
    public RelativeLayout progressBar;
    public ViewPager viewPager;
    public TextView searchView;
    public TextView filterView;
    public RankPresenter presenter;

    /**
     * Pick which ranking page and which second-level entry start selected; initData clears both
     * before the first request.
     */
    public String topId = "";
    public String secondId = "";
    /**
     * The page the pager opens on once its pages are set; -10 leaves it on its first page.
     */
    public int selectPosition = -10;


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Devices in style15 get a separate layout, which is why later lookups tolerate missing
        // views.
        if (DeviceUtil.isStyle15()) {
            return inflater.inflate(R.layout.fragment_channelrankpage_style15, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_channelrankpage, container, false);
        }
    }

    @Override
    public void setListener(View view) {
        // The filter and search views may be absent from the inflated layout, hence the null
        // checks; defaultView is used without one.
        if (filterView != null) {
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainTypeActivity.launch(getContext());
                }
            });
        }
        if (searchView != null) {
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(getActivity(), "b_store_seach", null, 1L);
                    SearchActivity.launch(getActivity());
                }
            });
        }
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the failure view and requests with empty ids, so no particular page
                // is preselected.
                defaultView.setVisibility(View.GONE);
                presenter.requestRankTop(true, "", "");
            }
        });
    }

    @Override
    public void initData(View view) {
        presenter = new RankPresenterImpl(this);
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            topId = "";
            secondId = "";
            presenter.requestRankTop(false, topId, secondId);
        } else {
            // With no network no request is sent; the failure view is shown at once with true
            // stored as its tag.
            setLoadFail(true);
        }
    }

    @Override
    public void initView(View view) {
        searchView = view.findViewById(R.id.tv_search);
        filterView = view.findViewById(R.id.textview_fl);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        progressBar = view.findViewById(R.id.relative_progressBar);
        tabLayout = view.findViewById(R.id.viewpagertab);
        // The default tab colours are overridden only when the style is neither "style7" nor
        // style15.
        if (!"style7".equals(ChannelUtils.getStyle())) {
            if (!DeviceUtil.isStyle15()) {
                tabLayout.setDefaultTabTextColor(getResources().getColor(R.color.color_3a4a5a));
                tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_3a4a5a));
            }
        }
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public String getTagName() {
        return "ChannelRankFragment";
    }

    @Override
    public void setFirstLoadRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {
        // The failure view is hidden before the pages are built, so it cannot cover a successful
        // result.
        defaultView.setVisibility(View.GONE);
        showRankTops(rankTopResBeanInfo);
    }

    @Override
    public void setLoadFail(Boolean isNetError) {
        // Any visible progress is hidden first, so a failure during loading does not leave the
        // spinner over the message.
        dismissProgress();
        defaultView.setTag(isNetError);
        defaultView.setVisibility(View.VISIBLE);
        defaultView.setOprateTypeState(0);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
    }

    @Override
    public void showLoadProgresss() {
        // Visibility is changed only when it differs, so repeated show or dismiss calls are
        // harmless.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public String getStoreRankMark() {
        return "0";
    }

    public void showRankTops(RankTopResBeanInfo rankTopResBeanInfo) {
        FragmentPagerItems pages = buildPagerItems(rankTopResBeanInfo);
        // When the result holds no rankings the method returns early, leaving the pager's current
        // pages in place.
        if (pages == null) {
            return;
        }
        RankPagerAdapter pagerAdapter = new RankPagerAdapter(getChildFragmentManager(), pages);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Posting defers the jump until the pager has handled its new adapter; a selectPosition of
        // -10 leaves the pager on its default page.
        viewPager.post(new Runnable() {

            @Override
            public void run() {
                if (selectPosition != -10) {
                    viewPager.setCurrentItem(selectPosition, false);
                }
            }
        });
    }

    /**
     * Builds one pager item per ranking, skipping null or unnamed entries, and returns null when
     * the info reports no rankings.
     */
    public final FragmentPagerItems buildPagerItems(RankTopResBeanInfo rankTopResBeanInfo) {
        boolean haveTop = rankTopResBeanInfo.isContainsTops();
        if (!haveTop) {
            return null;
        }
        List<RankTopResBeanInfo.RandTopBean> rankTopResBean = rankTopResBeanInfo.rankTopResBean;
        String utime = rankTopResBeanInfo.utime;
        FragmentPagerItems pages = FragmentPagerItems.with(getContext()).create();
        selectPosition = -10;

        for (int i = 0; i < rankTopResBean.size(); i++) {
            RankTopResBeanInfo.RandTopBean rankTopBean = rankTopResBean.get(i);
            if (rankTopBean == null || TextUtils.isEmpty(rankTopBean.name)) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("top", rankTopBean);
            // Every page receives the same update time from the response.
            bundle.putSerializable("utime", utime);
            // Only the ranking whose id equals topId receives "second" and sets selectPosition
            // from the count of pages already added, e.g. topId "7" matching the third page gives
            // position 2; other pages fall back to their first second-level entry.
            if (TextUtils.equals(topId, rankTopBean.id)) {
                selectPosition = pages.size();
                bundle.putSerializable("second", secondId);
            }

            pages.add(PagerItemCreator.create(rankTopBean.name, ChannelRankChildFragment.class, bundle));
        }
        return pages;
    }
}
