/*
 * Shows a category screen. It loads category data through MainTypeStyle11Presenter, which calls
 * back into showLoading, showView, showEmpty, onError and showContent. When the network is down it
 * hands a cached response to the presenter instead, and falls back to the error view if none is
 * stored. showContent turns each named category into a pager page hosting
 * NativeTypeNewContentFragment with that category's topic, detail and rank lists, binds the pager
 * to the tab strip and then jumps to the tab matching the stored gender preference. Each state
 * method shows one of the loading layout, content layout and default view and hides the other two.
 */
package com.tormedex.fragment.main;

import a3.BookDao;
import a3.NetworkUtil;
import utils.ConfigHelper;
import utils.DensityUtil;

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
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.fragment.NativeTypeNewContentFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.TypeSignAndCellView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import d9.PagerItemCreator;
import d9.RankPagerAdapter;

import java.util.List;

import m2.MainTypeStyleViewContract;

import presenter.MainTypeStyle11Presenter;

/**
 * 分类 页面
 *
 */
@SensorsDataFragmentTitle(title = "MainTypeNewFragment")
public class MainTypeNewFragment extends AbsFragment implements MainTypeStyleViewContract {

    /**
     * Taken from getContext() in initData and used by the tab provider to inflate tab views and
     * convert dp sizes, so it is null until initData runs.
     */
    public Context context;
    /**
     * tab
     */
    public SmartTabLayout tabLayout;
    /**
     * viewpager
     */
    public ViewPager viewPager;
    /**
     * 返回键
     */
    public ImageView backButton;
    /**
     * 查找键
     */
    public ImageView searchButton;
    /**
     * Hidden in initData when the host is MainTypeActivity; onResume refreshes it only while it is
     * visible.
     */
    public TypeSignAndCellView signCellView;
    /**
     * loading加载
     */
    public LinearLayout loadingLayout;
    /**
     * 默认展示view
     */
    public DianzhongDefaultView defaultView;
    /**
     * 主界面view
     */
    public LinearLayout contentLayout;
    /**
     * presenter
     */
    public MainTypeStyle11Presenter presenter;
    /**
     * 最后点击的时间
     */
    public long lastClickTime = 0;

    @Override
    public String getTagName() {
        return "MainTypeNewFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_type_new, container, false);
    }

    @Override
    public void initData(View view) {

        // Context and presenter must be set before loadData, which calls the presenter. The view
        // fields used below rely on initView having already bound them.
        context = getContext();
        presenter = new MainTypeStyle11Presenter(this);
        loadData();

        // When the host is MainTypeActivity the screen shows a back button and hides the sign/cell
        // view; in any other host the layout's default visibility stands.
        if (null != getActivity() && getActivity() instanceof MainTypeActivity) {
            backButton.setVisibility(View.VISIBLE);
            signCellView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view) {
        // Binds every view field; the state methods and listeners use these without null checks,
        // so this binding must happen before any of them run.
        contentLayout = (LinearLayout) view.findViewById(R.id.relative_content);
        defaultView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearlayout_loading);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        backButton = (ImageView) view.findViewById(R.id.img_back);
        searchButton = (ImageView) view.findViewById(R.id.img_type_search);
        signCellView = (TypeSignAndCellView) view.findViewById(R.id.sign_cell);
    }

    /**
     * 加载错误
     */
    @Override
    public void onError() {
        // Network error state: hides loading and content and shows the default view with the
        // no-network image, message and retry text; the retry click is wired in setListener.
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
        defaultView.setTextviewOper(getString(R.string.string_reference));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing only when visible means a hidden sign/cell view, as in the MainTypeActivity
        // host, does no work on resume.
        if (signCellView.getVisibility() == View.VISIBLE) {
            signCellView.refreshSign();
            signCellView.refreshCell();
        }
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry hides the error view and reruns loadData, which either requests again,
                // loads the cache, or calls onError to show this view again.
                defaultView.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Back and search share lastClickTime, so a tap within 1000 ms of the last
                // accepted tap on either button is ignored; e.g. search accepted at t=5000 makes a
                // back tap at t=5800 do nothing, while one at t=6001 finishes the activity.
                long l = System.currentTimeMillis();
                if (l - lastClickTime > 1000) {
                    // Finishing is skipped when the fragment is detached or the activity is
                    // already finishing, but the tap still resets the debounce time.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                    lastClickTime = l;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long l = System.currentTimeMillis();
                if (l - lastClickTime > 1000) {
                    lastClickTime = l;
                    SearchActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 没有数据，展示空页面
     */
    @Override
    public void showEmpty() {
        // Empty state uses the same default view as onError but with the empty image and title and
        // a different operate state; loading is hidden last.
        contentLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_empty);
        defaultView.settextViewTitle(getString(R.string.str_no_consumption_record));
        defaultView.setOprateTypeState(8);
        defaultView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 展示内容
     */
    @Override
    public void showView() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    /**
     * 加载数据，无网络时读取缓存
     */
    public final void loadData() {
        // Online, the presenter requests fresh data. Offline, a stored response under the "264"
        // key is handed to parseCacheData, and a missing or empty response goes straight to
        // onError.
        if (NetworkUtil.isNetworkConnected(AppContextHolder.getAppContext())) {
            presenter.requestData(null);
        } else {
            HttpCacheInfo str11style = BookDao.findHttpCacheInfo(AppContextHolder.getAppContext(), "264");
            if (str11style != null && !TextUtils.isEmpty(str11style.response)) {
                presenter.parseCacheData(str11style.response);
            } else {
                onError();
            }
        }
    }

    /**
     * 默认选中 性别分类，找不到时选中第一个
     *
     * @param categoryIndexBeanList 分类数据
     */
    public final void selectGenderTab(List<MainTypeBean.CategoryIndexBean> categoryIndexBeanList) {
        // A null or empty list leaves the pager position untouched.
        if (categoryIndexBeanList != null && categoryIndexBeanList.size() > 0) {

            // Preference 1 looks for a name containing "男" and 2 for "女"; any other value keeps
            // index 0. The first name containing the label wins, e.g. names ["全部", "男生", "女生"]
            // with preference 2 give index 2. If nothing matches, the first tab stays selected.
            int currentPosition = ConfigHelper.getInstance(getContext()).getGender();
            int selectIndex = 0;

            if (currentPosition == 1 || currentPosition == 2) {

                String selectName = "女";
                if (currentPosition == 1) {
                    selectName = "男";
                }
                int size = categoryIndexBeanList.size();
                int page = 0;
                for (int i = 0; i < size; i++) {
                    MainTypeBean.CategoryIndexBean indexBean = categoryIndexBeanList.get(i);
                    if (indexBean != null && !TextUtils.isEmpty(indexBean.categoryName)) {
                        if (indexBean.categoryName.contains(selectName)) {
                            selectIndex = page;
                            break;
                        }
                        page++;
                    }
                }
            }
            //选中
            viewPager.setCurrentItem(selectIndex, false);
        }
    }

    /**
     * 设置数据
     *
     * @param mainTypeBean bean
     */
    @Override
    public void showContent(final MainTypeBean mainTypeBean) {

        // The tab provider is installed before setViewPager below, so the tabs built there use it.
        // Each tab is a 24 dp high text view titled by the adapter's page title. The first tab has
        // no left margin and every later one has 30 dp, so the row starts flush left.
        List<MainTypeBean.CategoryIndexBean> categoryIndexBeanList = mainTypeBean.getCategoryNameList();
        // 重写绘制数据
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            /**
             * @param container 容器
             * @param position  位置
             * @param adapter   adpater
             */
            @Override
            public View createTabView(ViewGroup container, final int position, PagerAdapter adapter) {
                TextView tabView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_new_text,
                        null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dip2px(context, 24));
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                if (0 == position) {
                    params.leftMargin = 0;
                } else {
                    params.leftMargin = DensityUtil.dip2px(context, 30);
                }
                tabView.setGravity(Gravity.CENTER);
                tabView.setLayoutParams(params);
                tabView.setText(adapter.getPageTitle(position));
                return tabView;
            }
        });

        FragmentPagerItems pages = buildTabItems(categoryIndexBeanList, mainTypeBean);
        // With no usable categories there are no pages, so the method stops here and leaves the
        // pager without a new adapter.
        if (pages == null) {
            return;
        }
        // Pages are created with getChildFragmentManager, so their fragments are children of this
        // one.
        RankPagerAdapter adapter = new RankPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        //默认选中分类
        selectGenderTab(categoryIndexBeanList);
    }

    /**
     * 开始加载，展示loading
     */
    @Override
    public void showLoading() {
        // Loading state: only the loading layout is visible.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    /**
     * 获取view
     *
     * @param categoryIndexBeanList 数据
     * @param mainTypeBean          数据
     * @return FragmentPagerItems
     */
    public final FragmentPagerItems buildTabItems(List<MainTypeBean.CategoryIndexBean> categoryIndexBeanList, MainTypeBean mainTypeBean) {

        // Returns null for a null or empty list, which showContent treats as nothing to show.
        if (categoryIndexBeanList != null && categoryIndexBeanList.size() > 0) {
            FragmentPagerItems items = FragmentPagerItems.with(getContext()).create();
            int size = categoryIndexBeanList.size();
            for (int i = 0; i < size; i++) {
                MainTypeBean.CategoryIndexBean indexBean = categoryIndexBeanList.get(i);
                // Null or unnamed entries are skipped, so the page count can be smaller than the
                // list size and a page's position can be lower than its list index.
                if (indexBean != null && !TextUtils.isEmpty(indexBean.categoryName)) {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(indexBean.categoryName)) {
                        // Each page's arguments carry the category's topic, detail and rank lists
                        // from the bean plus its id, its name and its list index as a string. The
                        // name is also the page title that the tab provider displays.
                        bundle.putSerializable("topicList", mainTypeBean.getCategoryTopicList(indexBean));//topic数据
                        bundle.putSerializable("categoryList", mainTypeBean.getCategoryDetailByCategoryName(indexBean));//分类数据
                        bundle.putSerializable("rankList", mainTypeBean.getRankListByCategoryName(indexBean));//榜单数据
                        bundle.putString("categoryId", indexBean.categoryId);//分类id
                        bundle.putString("categoryName", indexBean.categoryName);//分类名字
                        bundle.putString("categoryPos", String.valueOf(i));//分类位置
                    }
                    items.add(PagerItemCreator.create(indexBean.categoryName, NativeTypeNewContentFragment.class, bundle));
                }
            }
            return items;
        }
        return null;
    }
}
