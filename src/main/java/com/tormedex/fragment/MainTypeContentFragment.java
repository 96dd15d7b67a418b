/*
 * Shows the category screen: two RecyclerViews inside a content layout, plus a loading view and a
 * view reused for both the no-network and empty states. MainTypePresenterImpl owns the list
 * contents and calls back through the MainTypeView methods, most of which hand the data straight
 * back to the presenter together with a RecyclerView. Data comes from the network when it is
 * available, otherwise from a cached HTTP response, and the error view is shown when neither
 * exists. The fragment is on the EventBus from initView until onDestroy and reloads on one event.
 * The show methods keep only one of content, loading or the default view visible.
 */
package com.tormedex.fragment;

import a3.BookDao;
import a3.ChannelUtils;
import a3.DeviceUtil;
import a3.NetworkUtil;
import utils.DensityUtil;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import b1.AppContextHolder;

import c4.GridItemDecoration;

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

import java.util.ArrayList;

import m2.MainTypeView;

import n2.MainTypePresenter;
import n2.MainTypePresenterImpl;

@SensorsDataFragmentTitle(title = "MainTypeContentFragment")
public class MainTypeContentFragment extends AbsFragment implements MainTypeView {

    public MainTypePresenter presenter;
    public RecyclerView categoryDetailList;
    public RecyclerView categoryIndexList;
    public RelativeLayout contentLayout;
    public LinearLayout loadingView;
    public DianzhongDefaultView noNetView;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_typecontent, container, false);
    }

    @Override
    public void initData(View view) {
        // presenter is created in initView, so this depends on initView having run first.
        presenter.bindViews(categoryDetailList, categoryIndexList);
        loadData();
    }

    @Override
    public boolean needUmengPv() {
        return false;
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public void setListener(View view) {
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                noNetView.setVisibility(View.GONE);

                // Retry goes through loadData, so offline it can fall back to the cache or show
                // the error view again.
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initView(View view) {
        EventBusUtils.register(this);
        // categoryDetailList is found under recyclerViewList and categoryIndexList under
        // recyclerViewDetail; later, index data goes to categoryDetailList and detail data to
        // categoryIndexList, so the field names are crossed relative to their contents.
        categoryDetailList = (RecyclerView) view.findViewById(R.id.recyclerViewList);
        categoryIndexList = (RecyclerView) view.findViewById(R.id.recyclerViewDetail);
        // Padded grid style adds a two-column decoration and uneven side padding: 20 dp left, 15
        // dp right.
        if (DeviceUtil.isPaddedGridStyle()) {
            categoryIndexList.addItemDecoration(new GridItemDecoration(getContext(), 2));
            int px = DensityUtil.dip2px(mActivity, 20);
            int px2 = DensityUtil.dip2px(mActivity, 15);
            categoryIndexList.setPadding(px, 0, px2, 0);
        }
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        noNetView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        loadingView = (LinearLayout) view.findViewById(R.id.linearlayout_loading);

        presenter = new MainTypePresenterImpl(this);

        // This runs after the padded-grid branch, so if both apply the 8 dp padding on each side
        // wins.
        if (TextUtils.equals(ChannelUtils.getStyle(), "style9")) { //style9 分类列表加左右边距
            int margin = DensityUtil.dip2px(AppContextHolder.getAppContext(), 8);
            categoryIndexList.setPadding(margin, 0, margin, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showView() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // getString throws when the fragment is not attached, so both state methods do nothing
        // until isAdded is true.
        if (isAdded()) {
            contentLayout.setVisibility(View.GONE);
            noNetView.setImageviewMark(R.drawable.ic_default_empty);
            noNetView.settextViewTitle(getString(R.string.str_no_consumption_record));
            // The action button is hidden because there is nothing to retry on an empty result.
            noNetView.setOprateTypeState(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (isAdded()) {
            loadingView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            noNetView.setImageviewMark(R.drawable.ic_default_nonet);
            noNetView.settextViewTitle(getString(R.string.string_nonetconnect));
            noNetView.setTextviewOper(getString(R.string.string_reference));
            // 0 equals View.VISIBLE, so the retry button is shown with the reference text.
            noNetView.setOprateTypeState(0);
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTagName() {
        return "MainTypeContentFragment";
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public void showCategoryIndex(ArrayList<MainTypeBean.CategoryIndexBean> categoryIndexList) {
        presenter.setCategoryIndexList(categoryDetailList, categoryIndexList);
    }

    /**
     * 读取数据
     */
    public final void loadData() {
        if (NetworkUtil.isNetworkConnected(AppContextHolder.getAppContext())) {
            presenter.requestCategoryData(null);
        } else {
            // Offline, the last cached response stored under the key "264" is used instead.
            HttpCacheInfo row = BookDao.findHttpCacheInfo(AppContextHolder.getAppContext(),
                    "264");
            // A missing row or empty response ends in the error view with its retry button.
            if (row != null && !TextUtils.isEmpty(row.response)) {
                presenter.handleCacheResponse(row.response);
            } else {
                onError();
            }
        }
    }

    @Override
    public void showCategoryDetail(ArrayList<MainTypeBean.CategoryDetailItemBean> detailList, ArrayList<MainTypeBean.CategoryTopicBean> topicList,
                                   String topicHidden, String limitFreeTip, String categoryId) {
        presenter.setCategoryDetailList(categoryIndexList, detailList, topicList, topicHidden, limitFreeTip, categoryId);
    }

    @Override
    public void showCategoryItem(MainTypeBean.CategoryIndexBean data, int pos) {
        presenter.onCategoryItemSelected(data, pos);
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        String action = msg.getType();
        int requestCode = msg.getRequestCode();
        // Both the message type and the request code must match before data is reloaded.
        if ("type_turndzrecharge".equals(action) && requestCode == 30125) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
