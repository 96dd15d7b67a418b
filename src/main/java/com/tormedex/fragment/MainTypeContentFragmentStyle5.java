/*
 * Shows the category index as a four-column grid in which each category's header is followed by
 * its topics and its detail items, all in one adapter. initView must run before initData, because
 * initData attaches the adapter to the RecyclerView that initView finds and then calls loadData.
 * loadData either asks the presenter for fresh data or hands it a cached response, and it falls
 * back to onError when neither is available. The view-contract methods each leave exactly one of
 * three panes visible: the loading layout, the content layout, or the default view. The event bus
 * registration in initView is undone in onDestroy, and a matching event or a tap on the retry
 * button re-runs loadData.
 */
package com.tormedex.fragment;

import a3.BookDao;
import a3.NetworkUtil;
import utils.ConfigHelper;
import utils.DensityUtil;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import d1.CategoryAdapter;

import h3.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import m2.MainTypeStyleViewContract;

import presenter.MainTypeStyle11Presenter;

@SensorsDataFragmentTitle(title = "MainTypeContentFragmentStyle5")
public class MainTypeContentFragmentStyle5 extends AbsFragment implements MainTypeStyleViewContract {

    /**
     * These three panes are switched by showLoading, showView, showEmpty and onError, and each of
     * those calls leaves one of them visible and hides the other two.
     */
    public RelativeLayout contentLayout;
    public LinearLayout loadingLayout;
    public RecyclerView recyclerView;

    /**
     * The adapter receives the flattened mixed list built in showContent.
     */
    public CategoryAdapter adapter;
    /**
     * The presenter is created in initData before the first loadData, which dereferences it
     * without a null check.
     */
    public MainTypeStyle11Presenter presenter;
    public DianzhongDefaultView defaultView;

    @Override
    public boolean needUmengPv() {
        return false;
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_typecontent_style5, container, false);
    }

    @Override
    public void initData(View view) {
        // The presenter must exist before loadData runs, and recyclerView must already have been
        // found by initView.
        presenter = new MainTypeStyle11Presenter(this);
        adapter = new CategoryAdapter(getContext());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void initView(View view) {
        // Registration lasts until onDestroy rather than onDestroyView, so events can still arrive
        // after the view is gone. This is one reason onError checks isAdded.
        EventBusUtils.register(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewDetail);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        defaultView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearlayout_loading);

        // Cells get a 6dp gap both horizontally and vertically.
        int spcaeWidth = DensityUtil.dip2px(mActivity, 6);
        int spcaeHeight = DensityUtil.dip2px(mActivity, 6);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(spcaeWidth, spcaeHeight));
        int spanCount = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public String getTagName() {
        return "MainTypeContentFragmentStyle5";
    }

    /**
     * getString throws when the fragment is not attached, so a late callback returns early instead
     * of touching resources.
     */
    @Override
    public void onError() {
        if (!isAdded()) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
        defaultView.setTextviewOper(getString(R.string.string_reference));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
    }

    /**
     * eventBus返回事件注册区
     *
     * @param eventMessage eventMessage
     */
    @Override
    public void onEventMainThread(final EventMessage eventMessage) {
        // A reload happens only when the type is the recharge event and the request code is 30125.
        // Any other type or code is ignored.
        final String type = eventMessage.getType();
        final int requestCode = eventMessage.getRequestCode();
        if ("type_turndzrecharge".equals(type)) {
            if (requestCode == 30125) {
                loadData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The default view is hidden before reloading, so the loading or content pane can
                // replace it. The click is tracked whether or not the reload succeeds.
                defaultView.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public void showEmpty() {
        // This uses the same attachment guard as onError, because getString needs a host.
        if (!isAdded()) {
            return;
        }
        contentLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_empty);
        defaultView.settextViewTitle(getString(R.string.str_no_consumption_record));
        defaultView.setOprateTypeState(8);
        defaultView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        // No resources are read here, so there is no isAdded guard.
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    /**
     * When online, the presenter fetches with a null argument. When offline, the response cached
     * under key "264" is parsed instead. A missing cache entry or an empty response shows the
     * no-network view.
     */
    public final void loadData() {
        if (NetworkUtil.isNetworkConnected(AppContextHolder.getAppContext())) {
            presenter.requestData(null);
        } else {
            HttpCacheInfo cacheInfo = BookDao.findHttpCacheInfo(AppContextHolder.getAppContext(), "264");
            if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.response)) {
                presenter.parseCacheData(cacheInfo.response);
            } else {
                onError();
            }
        }
    }

    @Override
    public void showContent(MainTypeBean mainTypeBean) {
        // The list is flattened in order: header, then topics (unless the config hides them), then
        // detail items. For example, category A with 1 topic and 3 items followed by B with no
        // topics and 2 items gives A, topic, 3 items, B, 2 items, which is 8 entries. Null lists
        // are skipped.
        List<Object> mulitData = new ArrayList<>();
        for (MainTypeBean.CategoryIndexBean indexBean : mainTypeBean.getCategoryNameList()) {
            mulitData.add(indexBean);
            if (!ConfigHelper.getInstance(getContext()).isHideCategoryTopic()) {
                ArrayList<MainTypeBean.CategoryTopicBean> topicList = mainTypeBean.getCategoryTopicList(indexBean);
                if (topicList != null) {
                    mulitData.addAll(topicList);
                }
            }
            ArrayList<MainTypeBean.CategoryDetailItemBean> categoryList = mainTypeBean.getCategoryDetailByCategoryName(indexBean);
            if (categoryList != null) {
                mulitData.addAll(categoryList);
            }
        }
        adapter.setData(mulitData);
    }

    @Override
    public void showLoading() {
        // This hides both the content and the default view, so retrying from an error shows only
        // the spinner.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

}
