/*
 * Shows ranking lists as swipeable tabs, one RankTopDetailFragmentStyle6 page per named ranking,
 * under a title bar with a search entry and a user avatar. initData creates a RankPresenterImpl
 * and requests rank data when the network is available, and otherwise shows the no-network view at
 * once. Results return through the RankView methods: setFirstLoadRankTopInfo builds the pager,
 * while setLoadFail and the progress methods toggle the overlay views. The retry button on the
 * no-network view repeats the request. The avatar shows the logged-in user's picture or opens
 * login, with a one-second debounce on taps.
 */
package com.tormedex.fragment.main;

import a3.LoginHelper;
import a3.DeviceUtil;
import a3.NetworkUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.RankTopDetailFragmentStyle6;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.SelectableRoundedImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import d9.PagerItemCreator;
import d9.RankPagerAdapter;

import g2.ResourceCompat;

import java.util.List;

import utils.AvatarLoader;
import utils.ConfigHelper;
import utils.DensityUtil;

import l8.ActivityNavigator;

import m2.RankView;

import n2.RankPresenter;
import n2.RankPresenterImpl;

/**
 * 排行榜
 */
@SensorsDataFragmentTitle(title = "MainCommonRankFragment")
public class MainCommonRankFragment extends AbsFragment implements RankView {

    /**
     * Time in milliseconds of the last avatar tap that launched login; only those taps update it.
     */
    public long lastClickTime = 0;
    public RelativeLayout editLayout;
    public SelectableRoundedImageView iconView;
    public RelativeLayout progressLayout;
    public RelativeLayout titleLayout;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public DianzhongDefaultView noNetView;
    public RankPresenter presenter;
    /**
     * Becomes true once the avatar has been loaded for a logged-in user, so later resumes skip
     * reloading it; nothing here sets it back to false.
     */
    public boolean loginPromptShown;
    /**
     * The page the pager opens on once its pages are set; -10 leaves it on its first page.
     */
    public int selectPosition = -10;

    /**
     * Loads the user's avatar into the icon once the user is logged in.
     */
    public void applyStatusBarStyle() {
        // Runs on every resume and does nothing until the user is logged in, then loads the avatar
        // exactly once.
        if (iconView != null && !loginPromptShown) {
            if (ConfigHelper.getInstance(getContext()).isLoggedIn()) {
                // The context is cast to Activity, so this needs the fragment attached to an
                // Activity host.
                AvatarLoader.loadAvatar((Activity) getContext(), iconView);
                loginPromptShown = true;
            }
        }
    }

    @Override
    public void dismissProgress() {
        // progressLayout is dereferenced without a null check, so this must not be called before
        // initView.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getStoreRankMark() {
        // Returns the fixed mark "0" for this screen through RankView.
        return "0";
    }

    @Override
    public String getTagName() {
        return "MainCommonRankFragment";
    }

    @Override
    public View getTitleView() {
        return titleLayout;
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_rank_top_style6, container, false);
        return view;
    }

    @Override
    public void initData(View view) {
        // The first load passes false, while the retry button passes true; both send empty strings
        // for the other two arguments.
        presenter = new RankPresenterImpl(this);
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            presenter.requestRankTop(false, "", "");
        } else {
            // When offline at start no request is made; the retry button on the no-network view is
            // then the only way to load.
            setLoadFail(true);
        }
    }

    @Override
    public void initView(View view) {
        titleLayout = (RelativeLayout) view.findViewById(R.id.relative_title);
        editLayout = (RelativeLayout) view.findViewById(R.id.relative_edit);
        noNetView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        progressLayout = (RelativeLayout) view.findViewById(R.id.relative_progressBar);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The pager is bound to the tab strip before it has an adapter; showRankTabs supplies one
        // later.
        tabLayout.setViewPager(viewPager);
        iconView = (SelectableRoundedImageView) view.findViewById(R.id.imageview_icon);

        // Style 18 gets a white indicator, a 240 by 44 dp tab strip with no left or bottom margin,
        // a 32 dp avatar and a full-width 28 dp search box at 60% opacity. dip2px scales by screen
        // density, so 44 dp is about 132 px at density 3.
        if (DeviceUtil.isStyle18()) {
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.white));
            tabLayout.setDefaultTabTextColor(ResourceCompat.getColorStateList(AppContextHolder.getAppContext(), R.color.color_rank_tab_text_style18));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.width = DensityUtil.dip2px(AppContextHolder.getAppContext(), 240);
            layoutParams.height = DensityUtil.dip2px(AppContextHolder.getAppContext(), 44);
            tabLayout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            iconLayoutParams.width = DensityUtil.dip2px(AppContextHolder.getAppContext(), 32);
            iconLayoutParams.height = DensityUtil.dip2px(AppContextHolder.getAppContext(), 32);
            iconView.setLayoutParams(iconLayoutParams);


            RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
            editLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            editLayoutParams.height = DensityUtil.dip2px(AppContextHolder.getAppContext(), 28);
            editLayout.setLayoutParams(editLayoutParams);
            editLayout.setAlpha(0.6F);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking login again on resume lets the avatar appear after the user returns from
        // LoginActivity.
        applyStatusBarStyle();
    }

    @Override
    public void setFirstLoadRankTopInfo(RankTopResBeanInfo rankTopResBean) {
        // A successful result clears any failure view left from an earlier attempt before the tabs
        // are built; the bean must be non-null, because buildRankItems reads it directly.
        noNetView.setVisibility(View.GONE);
        showRankTabs(rankTopResBean);
    }

    @Override
    public void setListener(View view) {
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SearchActivity.launch(mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                noNetView.setVisibility(View.GONE);
                // The failure view is hidden before the request, and true marks this as a retry,
                // unlike the false sent from initData.
                presenter.requestRankTop(true, "", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        if (iconView != null) {
            iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Taps from a logged-in user are only tracked, since the avatar already shows
                    // their picture.
                    if (!ConfigHelper.getInstance(getContext()).isLoggedIn()) {
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - lastClickTime) > 1000) {
                            lastClickTime = currentTime;
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            getContext().startActivity(intent);
                            // After the login screen starts, ActivityNavigator is called with the
                            // same context and the login source 14 is recorded in LoginHelper.
                            ActivityNavigator.showActivity(getContext());


                            LoginHelper.getInstance().setLoginFrom(14);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public void setLoadFail(Boolean positive) {
        dismissProgress();
        // The Boolean is stored as the view's tag and nothing here reads it back; the view then
        // switches to the no-network image and title.
        noNetView.setTag(positive);
        noNetView.setVisibility(View.VISIBLE);
        noNetView.setOprateTypeState(0);
        noNetView.setImageviewMark(R.drawable.ic_default_nonet);
        noNetView.settextViewTitle(getString(R.string.string_nonetconnect));
    }

    @Override
    public void showLoadProgresss() {
        // Shows the layout only from GONE; an INVISIBLE layout is left as it is.
        if (progressLayout.getVisibility() == View.GONE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 排行榜数据展示
     */

    public void showRankTabs(RankTopResBeanInfo bean) {
        // Without usable rank data the pager keeps its previous adapter, or none at all.
        final FragmentPagerItems pages = buildRankItems(bean);
        if (pages == null) {
            return;
        }
        RankPagerAdapter adapter = new RankPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Posted, so the selection runs on a later pass of the UI thread after the new adapter is
        // set; a selectPosition of -10 skips it and leaves the pager on its default page.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -10) {
                    viewPager.setCurrentItem(selectPosition, false);
                }
            }
        });
    }

    public final FragmentPagerItems buildRankItems(RankTopResBeanInfo bean) {
        // Returns null unless the bean reports that it contains tops, which makes showRankTabs do
        // nothing.
        if (bean.isContainsTops()) {
            List<RankTopResBeanInfo.RandTopBean> rankTopResBean = bean.rankTopResBean;
            String utime = bean.utime;

            FragmentPagerItems creator = FragmentPagerItems.with(getContext()).create();
            for (int i = 0; i < rankTopResBean.size(); i++) {
                RankTopResBeanInfo.RandTopBean randTopBean = rankTopResBean.get(i);

                // Null entries and entries with an empty name are skipped, so 4 entries with one
                // unnamed give 3 tabs. Each page gets its own rank bean under "top" and the shared
                // utime under "utime".
                if (randTopBean != null && !TextUtils.isEmpty(randTopBean.name)) {
                    Bundle args = new Bundle();
                    args.putSerializable("top", randTopBean);
                    args.putSerializable("utime", utime);
                    creator.add(PagerItemCreator.create(randTopBean.name, RankTopDetailFragmentStyle6.class, args));
                }
            }
            return creator;
        }
        return null;
    }

}
