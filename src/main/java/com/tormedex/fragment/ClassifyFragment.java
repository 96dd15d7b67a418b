/*
 * Top-level category screen. It asks ClassifyPresenter for the category data, then builds one
 * ClassifyChannelFragment page per named top-level category. Each page gets a bundle with its
 * sub-categories, its rank options, and the status options and book list shared by all pages.
 * bindClassifyData attaches those pages to the ViewPager and tab strip, preselects a tab from the
 * user's gender and shows an optional bottom cell. showLoadingView, showView, showEmpty and
 * onError switch between the loading view, the tab content and the default view. The status bar
 * colors are applied while the fragment is visible and handed back to the host when it stops or is
 * hidden.
 */
package com.tormedex.fragment;

import a3.ImmersionBarUtil;
import a3.NetworkUtil;
import utils.ConfigHelper;
import utils.DensityUtil;
import utils.DeviceUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.bean.classify.ClassifyLevelOne;
import com.tormedex.bean.classify.ClassifyLevelTwo;
import com.tormedex.bean.classify.ClassifyRank;
import com.tormedex.bean.classify.ClassifyStatus;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.store.StoreBottomCellView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import d9.PagerItemCreator;
import d9.RankPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import b1.BaseActivity;
import l8.ActivityNavigator;

import m2.ClassifyView;

import app.presenter.ClassifyPresenter;

/**
 * 分类Fragment
 */
@SensorsDataFragmentTitle(title = "ClassifyFragment")
public class ClassifyFragment extends AbsFragment implements ClassifyView {
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public DianzhongDefaultView defaultView;
    public View loadingView;
    public ClassifyPresenter presenter;
    public Context appContext;
    /**
     * Shared by the back and search buttons, so a click on either is ignored within 1000 ms of the
     * last accepted click on either one.
     */
    public long lastClickTime;
    /**
     * Set only when the host activity implements ActivityNavigator; while it is null,
     * updateStatusBar does nothing.
     */
    public BaseActivity immersionHost;
    /**
     * Kept by showBottomCell so the event handler can check the cell's type later.
     */
    public CellRechargeBean bottomCellBean;
    public ImageView backButton;
    public ImageView searchButton;
    public StoreBottomCellView bottomCellView;

    @Override
    public String getTagName() {
        return "ClassifyFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof ActivityNavigator) {
            immersionHost = (BaseActivity) getActivity();
        }
        return inflater.inflate(R.layout.fragment_classify, container, false);
    }

    @Override
    public void initData(View view) {
        // Relies on the views found in initView, and creates the presenter before the first
        // request is made.
        appContext = getContext();
        presenter = new ClassifyPresenter(this);
        loadData();
    }

    @Override
    public void initView(View view) {
        EventBusUtils.register(this);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        loadingView = view.findViewById(R.id.view_loading);
        tabLayout = view.findViewById(R.id.viewpagertab);
        viewPager = view.findViewById(R.id.viewpager);
        backButton = view.findViewById(R.id.img_back);
        searchButton = view.findViewById(R.id.img_search);
        // When the main activity does not fit system windows, the status bar height is added as
        // top padding so the content starts below it.
        if (getActivity() instanceof Main2Activity) {
            if (!((Main2Activity) getActivity()).isFitsSystemWindows()) {
                int marginTopHeight = DeviceUtils.getStatusBarHeight(getContext());
                view.setPadding(0, marginTopHeight, 0, 0);
            }
        }
        bottomCellView = view.findViewById(R.id.bottom_cell);

    }

    @Override
    public void onError() {
        // No-network state: hides loading and content and sets up the default view; its button,
        // wired in setListener, retries through loadData.
        loadingView.setVisibility(View.GONE);
        setContentVisible(false);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
        defaultView.setTextviewOper(getString(R.string.string_reference));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        // Event 410020 hides the bottom cell only if the cell last kept was of type 35; other
        // events go no further than the base handler.
        if (eventMessage.getRequestCode() == 410020) {
            if (bottomCellView != null) {
                CellRechargeBean cellRechargeBeanTemp = bottomCellBean;
                if (cellRechargeBeanTemp != null) {
                    if (cellRechargeBeanTemp != null) {
                        if (cellRechargeBeanTemp.getType() == 35) {
                            bottomCellView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown applies this screen's status bar colors and being hidden hands them back,
        // the same as onStart and onStop.
        updateStatusBar(!hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateStatusBar(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        updateStatusBar(false);
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicks within 1000 ms of the last accepted one are dropped. An accepted click at
                // 5000 ms blocks a search click at 5800 ms but not one at 6100 ms. The time is
                // recorded even if the activity is already finishing.
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 1000) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                    lastClickTime = time;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 1000) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SearchActivity.launch(getActivity());
                    }
                    lastClickTime = time;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showEmpty() {
        // Empty state: like onError but with the empty image and title, and operation state 8
        // instead of the retry setup.
        setContentVisible(false);
        defaultView.setImageviewMark(R.drawable.ic_default_empty);
        defaultView.settextViewTitle(getString(R.string.str_no_consumption_record));
        defaultView.setOprateTypeState(8);
        defaultView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        setContentVisible(true);
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    public final void loadData() {
        if (NetworkUtil.isNetworkConnected(AppContextHolder.getAppContext())) {
            // The cast selects the String overload of requestClassifyData, with null as its
            // argument.
            presenter.requestClassifyData((String) null);
        } else {
            onError();
        }
    }

    @Override
    public void bindClassifyData(ClassifyBean classifyBean) {
        // The custom tab view is set before setViewPager builds the tabs, and the adapter is on
        // the pager before the pager goes to the tab strip and before selectGenderTab moves it.
        // With no usable category list, the method returns after the tab view is set, so the pager
        // has no adapter and no bottom cell is shown.
        updateBackButton();
        searchButton.setVisibility(View.VISIBLE);
        ArrayList<ClassifyLevelOne> rankLevel1List = classifyBean.getCategory_list();
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int position, PagerAdapter adapter) {
                LayoutInflater inflater = LayoutInflater.from(appContext);
                TextView tab = (TextView) inflater.inflate(R.layout.view_classify_tab_text, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                // The first tab sits flush left, and each later tab gets a 30 dp left margin
                // converted to pixels as the gap between titles.
                if (position == 0) {
                    lp.leftMargin = 0;
                } else {
                    lp.leftMargin = DensityUtil.dip2px(appContext, 30);
                }
                tab.setGravity(Gravity.CENTER);
                tab.setLayoutParams(lp);
                tab.setText(adapter.getPageTitle(position));
                return tab;
            }
        });
        FragmentPagerItems pages = buildPagerItems(rankLevel1List, classifyBean);
        // buildPagerItems returns null for a null or empty category list.
        if (pages == null) {
            return;
        }
        RankPagerAdapter adapter = new RankPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        selectGenderTab(rankLevel1List);
        showBottomCell(classifyBean.getBottomCellRechargeBean());
    }

    public void showBottomCell(CellRechargeBean bottomCell) {
        if (bottomCellView != null) {
            if (bottomCell != null) {
                // A type-35 cell is not shown to VIP users, and bottomCellBean then keeps its
                // previous value; a null cell or a missing view leaves the cell untouched.
                if (bottomCell.getType()==35&& ConfigHelper.getInstance().isVip()){
                    return;
                }
                this.bottomCellBean = bottomCell;
                bottomCellView.setVisibility(View.VISIBLE);
                bottomCellView.bindData(bottomCell, "fl", "fl", "分类", "cell_sort_bottom", "gif_cell_bottom");
                bottomCellView.setShowTime(bottomCell.showTime);
            }
        }
    }

    public final FragmentPagerItems buildPagerItems(List<ClassifyLevelOne> rankLevel1List, ClassifyBean classifyBean) {
        FragmentPagerItems pages = null;
        // Entries that are null or unnamed get no page. categoryPos stores the source index i, and
        // ClassifyChannelFragment binds the bundled book list directly only when it is "0".
        if (rankLevel1List != null && rankLevel1List.size() > 0) {
            pages = FragmentPagerItems.with(getContext()).create();
            for (int i = 0; i < rankLevel1List.size(); i++) {
                ClassifyLevelOne levelData = rankLevel1List.get(i);
                if (levelData != null && !TextUtils.isEmpty(levelData.getCategory_name())) {
                    Bundle bundle = new Bundle();

                    ArrayList<ClassifyLevelTwo> level2List = levelData.getCategory_detail();
                    // The default tag is inserted at index 0 of the list in place, so the list
                    // held by classifyBean changes as well.
                    bundle.putSerializable("categoryList", prependDefaultTag(level2List));

                    ArrayList<ClassifyRank> rankList = levelData.getRank_list();
                    bundle.putSerializable("rankList", checkFirstRank(rankList));

                    // The status list and the book list come from the bean, not from the category,
                    // so every page's bundle receives the same lists; checkFirstStatus marks the
                    // same first item on each pass.
                    ArrayList<ClassifyStatus> statusList = classifyBean.getStatus_mark();
                    bundle.putSerializable("statusList", checkFirstStatus(statusList));

                    ArrayList<ClassifyBook> bookList = classifyBean.getBook_list();
                    bundle.putSerializable("bookList", bookList);

                    bundle.putString("categoryId", levelData.getCategory_id());
                    bundle.putString("categoryName", levelData.getCategory_name());
                    bundle.putString("categoryPos", String.valueOf(i));

                    pages.add(PagerItemCreator.create(levelData.getCategory_name(), ClassifyChannelFragment.class, bundle));
                }
            }
        }
        return pages;
    }

    public final Serializable prependDefaultTag(ArrayList<ClassifyLevelTwo> level2List) {
        // A null or empty list is returned as it is, without a default tag.
        if (level2List != null && level2List.size() > 0) {
            level2List.add(0, ClassifyLevelTwo.generateDefaultTag());
        }
        return level2List;
    }

    public final Serializable checkFirstRank(ArrayList<ClassifyRank> rankList) {
        // Marks the first rank as preselected; null or empty lists pass through unchanged.
        if (rankList != null && rankList.size() > 0) {
            rankList.get(0).setChecked(true);
        }
        return rankList;
    }

    public final Serializable checkFirstStatus(ArrayList<ClassifyStatus> statusList) {
        if (statusList != null && statusList.size() > 0) {
            statusList.get(0).setChecked(true);
        }
        return statusList;
    }

    /**
     * 根据用户性别选择顶部标签页
     *
     * @param rankLevel1List 所有顶部标签页
     */
    public final void selectGenderTab(List<ClassifyLevelOne> rankLevel1List) {
        if (rankLevel1List != null && rankLevel1List.size() > 0) {

            // Any other gender value keeps the first tab. Otherwise the loop picks the first named
            // category whose name contains the keyword: if only page position 2 matches, selectPos
            // becomes 2, and if none matches it stays 0.
            int sex = ConfigHelper.getInstance(getContext()).getGender();
            int selectPos = 0;
            // 1:男性 2:女性
            if (sex == 1 || sex == 2) {
                String keyword = (sex == 1) ? "男" : "女";
                int pagePos = 0;
                for (int i = 0; i < rankLevel1List.size(); i++) {
                    ClassifyLevelOne levelData = rankLevel1List.get(i);
                    if (levelData != null && !TextUtils.isEmpty(levelData.getCategory_name())) {
                        if (levelData.getCategory_name().contains(keyword)) {
                            selectPos = pagePos;
                            break;
                        }
                        pagePos++;
                    }
                }
            }
            // Passing false switches pages without the smooth-scroll animation.
            viewPager.setCurrentItem(selectPos, false);
        }
    }

    public final void setContentVisible(boolean visible) {
        // The tabs and the pager are always shown or hidden together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        viewPager.setVisibility(visibility);
        tabLayout.setVisibility(visibility);
    }

    @Override
    public void showLoadingView() {
        // Loading state: both the content and the default view are hidden.
        loadingView.setVisibility(View.VISIBLE);
        setContentVisible(false);
        defaultView.setVisibility(View.GONE);
    }

    public final void updateStatusBar(boolean isVisible) {
        // When visible, a fixed light color with dark status bar icons is applied. When not
        // visible, the host's own color and font setting are applied again, so the host gets its
        // look back.
        if (null != immersionHost) {
            int colorColor = immersionHost.getStatusBarColor();
            boolean lightBackGround = immersionHost.isStatusBarDarkFont();

            if (isVisible) {
                colorColor = R.color.color_100_fff7ef;
                lightBackGround = true;
            }

            ImmersionBarUtil.setStatusBarColor(immersionHost.getImmersionBar(), colorColor);
            ImmersionBarUtil.setStatusBarDarkFont(immersionHost.getImmersionBar(), lightBackGround);
        }
    }

    public final void updateBackButton() {
        // The back button appears only when the host is MainTypeActivity; in any other host it is
        // hidden.
        if (null != getActivity() && getActivity() instanceof MainTypeActivity) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }
}
