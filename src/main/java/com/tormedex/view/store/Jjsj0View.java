/*
 * Shows a horizontally scrolling row of sub-items inside a vertical LinearLayout by inflating a
 * layout that holds a RecyclerView and backing it with a HorizontalAdapter. The constructor builds
 * the adapter in initView before anything else. setData only forwards its arguments to that
 * adapter, which also receives the same presenter for item actions.
 */
package com.tormedex.view.store;

import adapter.HorizontalAdapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.presenter.TempletPresenter2;

public class Jjsj0View extends LinearLayout {

    public Context context;

    public HorizontalAdapter adapter;
    public TempletPresenter2 listener;
    public RecyclerView recyclerView;

    public Jjsj0View(Context context, TempletPresenter2 listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        initView();
        initBackground();
        initListener();
    }

    public final void initView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_jjsj0, this);

        recyclerView = (RecyclerView) view.findViewById(R.id.sj14);
        // The manager is built as a HorizontallyLayoutManager and then explicitly set to
        // horizontal orientation before it is attached.
        LinearLayoutManager layoutManager = new HorizontallyLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter shares this view's context and presenter, so item actions reach the same
        // presenter as the rest of the page.
        adapter = new HorizontalAdapter(context, listener);
        recyclerView.setAdapter(adapter);
    }

    public final void initBackground() {

    }

    public final void initListener() {

    }

    /**
     * Relies on the constructor having run initView, since adapter is used without a null check.
     */
    public void setData(TempletInfo info, List<SubTempletInfo> subTempletInfo, int index, int position) {
        adapter.setData(info, subTempletInfo, index, position);
    }
}
