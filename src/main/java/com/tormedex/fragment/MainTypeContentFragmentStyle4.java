/*
 * Shows the detail items of one category in a grid, taking them from the fragment arguments
 * instead of a request. Loading waits until the arguments are read and the fragment is visible to
 * the user. Because setUserVisibleHint can arrive before or after initData, both call loadData,
 * and dataLoaded makes sure the adapter is filled only once. The column count and item decoration
 * depend on the DeviceUtil layout style.
 */
package com.tormedex.fragment;

import a3.DeviceUtil;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c4.GridItemDecoration;

import com.dianzhong.dxks.R;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import d1.CategoryAdapter2;

import java.util.ArrayList;

@SensorsDataFragmentTitle(title = "MainTypeContentFragmentStyle4")
public class MainTypeContentFragmentStyle4 extends AbsFragment {
    public ArrayList<MainTypeBean.CategoryDetailItemBean> categoryDetails;
    public String categoryId = "";
    public String categoryTitle = "";
    public String categoryPos = "";
    public CategoryAdapter2 adapter;
    public boolean userVisible;
    /**
     * Set once the adapter is filled and reset when initView makes a new adapter, so later
     * visibility changes do not fill the same adapter again.
     */
    public boolean dataLoaded;

    @Override
    public void initData(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The "categoryName" key holds the serialized list of detail items.
            categoryDetails = (ArrayList<MainTypeBean.CategoryDetailItemBean>) arguments.getSerializable("categoryName");
            categoryId = (String) arguments.get("categoryId");
            categoryTitle = (String) arguments.get("categoryTitle");
            categoryPos = (String) arguments.get("categoryPos");
            // Already visible means load now; otherwise loading waits for
            // setUserVisibleHint(true).
            if (userVisible) {
                loadData();
            }
        }
    }

    @Override
    public void setListener(View view) {

    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_typecontent_style4, container, false);
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewList);
        // The default is overwritten in every branch: 2 or 1 columns with a matching decoration,
        // and 3 columns without one.
        int colum = 2;
        if (DeviceUtil.isTwoColumnStyleA() || DeviceUtil.isTwoColumnStyleB()) {
            colum = 2;
            recyclerView.addItemDecoration(new GridItemDecoration(getContext(), 2));
        } else if (DeviceUtil.isSingleColumnStyle()) {
            colum = 1;
            recyclerView.addItemDecoration(new GridItemDecoration(getContext(), 1));
        } else {
            colum = 3;
        }
        // GridLayoutManager extends LinearLayoutManager, so the vertical orientation can be set
        // through this type.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), colum);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CategoryAdapter2(getContext());
        recyclerView.setAdapter(adapter);
        dataLoaded = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getTagName() {
        // Returns the same tag as MainTypeContentFragment.
        return "MainTypeContentFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean needUmengPv() {
        return false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ALog.printLog("setUserVisibleHint::" + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // If this arrives before initData, categoryDetails is still null, so loadData returns
            // without touching the adapter.
            loadData();
        }
    }

    public final void loadData() {
        if (!dataLoaded) {
            // A missing or empty list leaves dataLoaded false, so a later call can still fill the
            // adapter.
            if (categoryDetails != null && categoryDetails.size() > 0) {
                adapter.setData(categoryDetails, categoryId, categoryTitle, categoryPos);
                dataLoaded = true;
            }
        }
    }
}
