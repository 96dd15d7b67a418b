/*
 * The ranking screen. Opened for a ranking and one of its entries (a store rank card's "more",
 * search, an entry of the rankings' overview), it shows every ranking under a tab strip, each page
 * in the style its data names (RankTopDetailFragment, Style6, Style7), and opens on that ranking
 * and entry. Opened without one, it shows the rankings' overview, ChannelRankFragment. It holds
 * the flag that lets the update time slide in once while it is open.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dianzhong.dxks.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.ChannelRankFragment;
import com.tormedex.fragment.RankTopDetailFragment;
import com.tormedex.fragment.RankTopDetailFragmentStyle6;
import com.tormedex.fragment.RankTopDetailFragmentStyle7;
import com.tormedex.view.DianzhongDefaultView;

import a3.NetworkUtil;
import b1.BaseActivity;
import d9.PagerItemCreator;
import d9.RankPagerAdapter;
import l8.ActivityNavigator;
import m2.RankView;
import n2.RankPresenter;
import n2.RankPresenterImpl;

/**
 * Implements RankView, whose methods here turn a rankings answer into tab pages
 * (setFirstLoadRankTopInfo) or show the default view with its retry (setLoadFail).
 */
public class RankTopActivity extends BaseActivity implements RankView {

    /**
     * The ranking and entry to open on; an empty topId means the overview.
     */
    public String topId;
    public String secondId;
    /**
     * Set by setTipsStatus and never cleared, so it lasts for this screen's lifetime: one flag for
     * the whole screen, not one per page.
     */
    public boolean tipsShown;
    public View pagesView;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public DianzhongDefaultView defaultView;
    public View progressBar;
    public RankPresenter presenter;

    public static void lauch(Activity activity) {
        // Empty ids open the overview, since initData tests topId with TextUtils.isEmpty.
        lauch(activity, "", "");
    }

    public static void lauch(Activity activity, String topId, String secondId) {
        Intent intent = new Intent(activity, RankTopActivity.class);
        intent.putExtra("topId", topId);
        intent.putExtra("secondId", secondId);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_top);
    }

    @Override
    public void initView() {
        pagesView = findViewById(R.id.rank_pages);
        tabLayout = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewpager);
        defaultView = findViewById(R.id.defaultview_nonet);
        progressBar = findViewById(R.id.relative_progressBar);
    }

    @Override
    public void initData() {
        topId = getIntent().getStringExtra("topId");
        secondId = getIntent().getStringExtra("secondId");
        // An intent without "topId" gives null and one with "" gives an empty string; both take
        // this branch.
        if (TextUtils.isEmpty(topId)) {
            pagesView.setVisibility(View.GONE);
            // No presenter is made on this path, which is why onDestroy checks it for null.
            getSupportFragmentManager().beginTransaction().add(R.id.rank_content, new ChannelRankFragment()).commit();
            return;
        }
        presenter = new RankPresenterImpl(this);
        // Without a network the request is not made and the failure view shows at once, offering
        // the retry.
        if (NetworkUtil.isNetworkAvailable(this)) {
            presenter.requestRankTop(false, topId, secondId);
        } else {
            setLoadFail(true);
        }
    }

    @Override
    public void setListener() {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                // The retry passes true as the first argument where the first request passes
                // false.
                presenter.requestRankTop(true, topId, secondId);
            }
        });
    }

    @Override
    public void setFirstLoadRankTopInfo(RankTopResBeanInfo info) {
        defaultView.setVisibility(View.GONE);
        // Pages are built in the order of info.rankTopResBean, each with its ranking, the shared
        // utime and storeRankMark as arguments.
        FragmentPagerItems pages = FragmentPagerItems.with(this).create();
        int selected = 0;
        // Rankings without a name get no tab and don't count toward the page index.
        for (RankTopResBeanInfo.RandTopBean top : info.rankTopResBean) {
            if (TextUtils.isEmpty(top.name)) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("top", top);
            bundle.putString("utime", info.utime);
            bundle.putString("storeRankMark", getStoreRankMark());
            if (TextUtils.equals(topId, top.id)) {
                // pages.size() before the add below is the index this page will get: with rankings
                // A (no name), B and C, and topId naming C, selected becomes 1.
                selected = pages.size();
                // Only the opened ranking's page learns the chosen entry; if secondId matches none
                // of its entries, the page gets no "second" arguments.
                for (RankTopResBeanInfo.RandSecondBean second : top.rankSecondResBeans) {
                    if (TextUtils.equals(secondId, second.id)) {
                        bundle.putString("second", second.id);
                        bundle.putString("second_name", second.name);
                    }
                }
            }
            pages.add(PagerItemCreator.create(top.name, pageClass(top.style), bundle));
        }
        viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager(), pages));
        tabLayout.setViewPager(viewPager);
        // false jumps to the page without the swipe animation; when no ranking matches topId it
        // stays on the first tab.
        viewPager.setCurrentItem(selected, false);
    }

    /**
     * The page of a ranking in the style its data names.
     */
    public Class<? extends Fragment> pageClass(String style) {
        // "6".equals(style) is false for a null style, so a ranking without a style gets the
        // default page.
        if ("6".equals(style)) {
            return RankTopDetailFragmentStyle6.class;
        }
        if ("7".equals(style)) {
            return RankTopDetailFragmentStyle7.class;
        }
        return RankTopDetailFragment.class;
    }

    @Override
    public void setLoadFail(Boolean isNetError) {
        // isNetError is not read: every failure shows the same no-network view with its retry
        // button.
        dismissProgress();
        defaultView.setVisibility(View.VISIBLE);
        defaultView.setOprateTypeState(View.VISIBLE);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
    }

    @Override
    public void showLoadProgresss() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public String getStoreRankMark() {
        // This screen passes "0" as every page's storeRankMark.
        return "0";
    }

    /**
     * Whether a page has shown the update time since the screen opened.
     */
    public boolean getTipsStatus() {
        return tipsShown;
    }

    public void setTipsStatus() {
        tipsShown = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // null when the screen opened as the overview.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public String getTagName() {
        return "RankTopActivity";
    }
}
