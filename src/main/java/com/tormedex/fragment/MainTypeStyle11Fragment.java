/*
 * Shows categories as swipeable tabs: each category becomes a pager page hosted by
 * MainTypeContentFragmentStyle4, which gets that category's details through a Bundle. initView
 * finds the views and applies the plain tab style. initData creates the presenter and runs
 * loadData, which follows the same network, cache or error path as the grid variant. showContent
 * installs a custom tab view, builds the pager items, binds the pager to the tab strip and then
 * jumps to the tab matching the reader's sex. The retry button and the search button share
 * lastClickTime, so a tap on either is ignored within 500 ms of an accepted tap on the other.
 */
package com.tormedex.fragment;

import a3.BookDao;
import a3.DeviceUtil;
import a3.NetworkUtil;
import utils.ConfigHelper;
import utils.DensityUtil;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import d9.PagerItemCreator;
import d9.RankPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import m2.MainTypeStyleViewContract;

import presenter.MainTypeStyle11Presenter;

@SensorsDataFragmentTitle(title = "MainTypeStyle11Fragment")
public class MainTypeStyle11Fragment extends AbsFragment implements MainTypeStyleViewContract {
    /**
     * 搜索按钮
     */
    public ImageView searchImage;

    public LinearLayout contentLayout;


    public LinearLayout loadingLayout;
    public DianzhongDefaultView defaultView;

    /**
     * This holds the timestamp of the last accepted click on either button and starts at 0, so the
     * first tap always passes the 500 ms check.
     */
    public long lastClickTime = 0;

    public MainTypeStyle11Presenter presenter;


    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * The context is captured in initView and read later by the tab-view provider when tabs are
     * built.
     */
    public Context context;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_type_style11, container, false);
    }

    @Override
    public void initData(View view) {
        presenter = new MainTypeStyle11Presenter(this);
        loadData();
    }

    @Override
    public void initView(View view) {
        context = getContext();
        searchImage = (ImageView) view.findViewById(R.id.img_type);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        contentLayout = (LinearLayout) view.findViewById(R.id.relative_content);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearlayout_loading);
        defaultView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);

        if (DeviceUtil.isPlainTabStyle()) {
            searchImage.setVisibility(View.GONE);
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_100_FF8512));

            ImageView imgLine = (ImageView) view.findViewById(R.id.img_line);
            // The cast assumes img_line sits in a RelativeLayout and throws ClassCastException
            // otherwise.
            RelativeLayout.LayoutParams imgLineParms = (RelativeLayout.LayoutParams) imgLine.getLayoutParams();
            imgLineParms.height = DensityUtil.dip2px(AppContextHolder.getAppContext(), 3);
            imgLine.setLayoutParams(imgLineParms);
        }
    }

    @Override
    public String getTagName() {
        return "MainTypeStyle11Fragment";
    }

    @Override
    public void onError() {
        // This shows the same no-network panel as the grid fragment, with the retry operation
        // enabled.
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
        defaultView.setTextviewOper(getString(R.string.string_reference));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
    }


    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // lastClickTime is updated only on accepted clicks. Taps at 1000, 1300 and 1600 ms
                // after an accepted tap at 1000 lead to the second being dropped (300 ms) and the
                // third accepted (600 ms).
                long newTime = System.currentTimeMillis();
                if ((newTime - lastClickTime) > 500) {
                    defaultView.setVisibility(View.GONE);
                    loadData();
                    lastClickTime = newTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long newTime = System.currentTimeMillis();
                if ((newTime - lastClickTime) > 500) {
                    SearchActivity.launch(getActivity());
                    lastClickTime = newTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showEmpty() {

        // This hides the content before showing the empty panel, and the loading layout is hidden
        // last.
        contentLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_empty);
        defaultView.settextViewTitle(getString(R.string.str_no_consumption_record));
        defaultView.setOprateTypeState(8);
        defaultView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showView() {

        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }


    public final void loadData() {
        // The logic matches the other fragment: a live request when connected, otherwise the
        // cached response under "264", otherwise the error view.
        if (NetworkUtil.isNetworkConnected(AppContextHolder.getAppContext())) {
            presenter.requestData((String) null);
        } else {
            HttpCacheInfo cacheInfo = BookDao.findHttpCacheInfo(AppContextHolder.getAppContext(), "264");
            if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.response)) {
                presenter.parseCacheData(cacheInfo.response);
            } else {
                onError();
            }
        }
    }


    public final void selectDefaultTab(List<MainTypeBean.CategoryIndexBean> indexBeans) {
        // Nothing is selected for a null or empty list, so the pager stays on its first page.
        if (indexBeans == null || indexBeans.size() <= 0) {
            return;
        }
        int sex = ConfigHelper.getInstance(getContext()).getGender();
        boolean isMan = sex == 1;
        int position = -1;
        // Reader sex 1 looks for the first category name containing "男", 2 looks for "女", and any
        // other value selects nothing. For example, names ["男生", "女生", "出版"] with sex 2 give
        // position 1.
        if (isMan || sex == 2) {
            String select = isMan ? "男" : "女";
            int page = 0;
            for (int i = 0; i < indexBeans.size(); i++) {
                MainTypeBean.CategoryIndexBean indexBean = indexBeans.get(i);
                if (indexBean == null || TextUtils.isEmpty(indexBean.categoryName)) {
                    continue;
                }
                if (indexBean.categoryName.contains(select)) {
                    position = page;
                    break;
                }
                page++;
            }
        }

        if (position == -1) {
            return;
        }
        final int pos = position;
        // Posting defers the switch until after the adapter and setViewPager calls in showContent
        // have taken effect. smoothScroll false jumps without animation.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(pos, false);
            }
        });
    }

    @Override
    public void showContent(MainTypeBean mainTypeBean) {
        final ArrayList<MainTypeBean.CategoryIndexBean> indexBeans = mainTypeBean.getCategoryNameList();
        // The provider is installed before setViewPager, because the tab strip builds its tab
        // views when the pager is attached.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Each tab wraps its title width, fills the strip height, and has 15dp on the left
                // and 10dp on the right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = DensityUtil.dip2px(context, 15);
                params.rightMargin = DensityUtil.dip2px(context, 10);
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_type_text, null);
                CharSequence text = adapter.getPageTitle(position);
                textView.setText(text);
                textView.setLayoutParams(params);
                if (DeviceUtil.isPlainTabStyle()) {
                    textView.setTextColor(getResources().getColor(R.color.color_100_222222));
                }
                return textView;
            }
        });

        FragmentPagerItems pagerItems = buildPagerItems(indexBeans, mainTypeBean);
        // A null result means there were no categories, so the pager and tabs are left unset.
        if (pagerItems == null) {
            return;
        }
        RankPagerAdapter rankPagerAdapter = new RankPagerAdapter(getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(rankPagerAdapter);
        tabLayout.setViewPager(viewPager);

        selectDefaultTab(indexBeans);
        // Unless tabs should wrap, the strip is stretched to its parent's width. The cast assumes
        // a RelativeLayout parent.
        if (!DeviceUtil.isWrapTabWidth()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            tabLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showLoading() {

        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }


    public final FragmentPagerItems buildPagerItems(List<MainTypeBean.CategoryIndexBean> mainTypeBeans, MainTypeBean mainTypeBean) {
        // This returns null for a null or empty list; otherwise it creates one page per non-null
        // bean with a non-empty name.
        FragmentPagerItems pagerItems = null;
        if (mainTypeBeans != null && mainTypeBeans.size() > 0) {
            pagerItems = FragmentPagerItems.with(getContext()).create();
            for (int i = 0; i < mainTypeBeans.size(); i++) {
                MainTypeBean.CategoryIndexBean indexBean = mainTypeBeans.get(i);
                if (indexBean == null || TextUtils.isEmpty(indexBean.categoryName)) {
                    continue;
                }
                Bundle dataBundle = new Bundle();
                if (!TextUtils.isEmpty(indexBean.categoryName)) {
                    // The key "categoryName" carries the serialized detail list, not the name.
                    // categoryPos keeps the index in the source list, so with [A, null, C] the
                    // page for C gets "2".
                    dataBundle.putSerializable("categoryName", mainTypeBean.getCategoryDetailByCategoryName(indexBean));
                    dataBundle.putString("categoryId", indexBean.categoryId);
                    dataBundle.putString("categoryPos", String.valueOf(i));
                }
                pagerItems.add(PagerItemCreator.create(indexBean.categoryName, MainTypeContentFragmentStyle4.class, dataBundle));
            }
        }
        return pagerItems;
    }

}
