/*
 * One category's page of the tabbed category screen (MainTypeNewFragment): its topics (unless the
 * settings hide them) and its sub-categories in a two-column grid, from the page's arguments.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks.R;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.fragment.main.AbsFragment;

import java.util.ArrayList;
import java.util.List;

import d1.CategoryAdapter;
import utils.ConfigHelper;

/**
 * AbsFragment's onCreateView calls inflate, initView, initData and setListener in that order. The
 * adapter made in initView therefore already exists when initData hands it the items.
 */
public class NativeTypeNewContentFragment extends AbsFragment {

    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public String categoryId;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_typecontent_style4, container, false);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerViewList);
        // Lays the items out in a grid of two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new CategoryAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(View view) {
        Bundle arguments = getArguments();
        // The page needs its arguments, carrying categoryId, topicList and categoryList.
        // getArguments() returning null would make this line fail.
        categoryId = arguments.getString("categoryId");
        List<Object> items = new ArrayList<>();
        // A missing "topicList" gives null, which the next test handles.
        ArrayList<MainTypeBean.CategoryTopicBean> topics = (ArrayList<MainTypeBean.CategoryTopicBean>) arguments.getSerializable("topicList");
        // Topics go first, and only when present and not hidden by ConfigHelper. For example, 2
        // topics and 6 sub-categories give 8 items with the topics at positions 0 and 1; with
        // topics hidden there are just the 6.
        if (topics != null && !ConfigHelper.getInstance(getContext()).isHideCategoryTopic()) {
            items.addAll(topics);
        }
        ArrayList<MainTypeBean.CategoryDetailItemBean> details = (ArrayList<MainTypeBean.CategoryDetailItemBean>) arguments.getSerializable("categoryList");
        if (details != null) {
            items.addAll(details);
        }
        // The adapter receives one mixed list of topics and sub-categories as Objects.
        adapter.setData(items);
    }

    /**
     * No listeners are bound at the page level.
     */
    @Override
    public void setListener(View view) {
    }

    @Override
    public String getTagName() {
        // AbsFragment's getName and getPI default to this value, so it is also the page's name in
        // the statistics.
        return "NativeTypeNewContentFragment";
    }
}
