/*
 * Holds consumption records in a list owned by the adapter and binds each one to a
 * ConsumeBookSumView row, which also receives the presenter. Rows are added through addItems or
 * append. Both clear the list on refresh, but they handle null differently.
 */
package com.tormedex.activity.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.ConsumeBookSumBean;
import com.tormedex.view.ConsumeBookSumView;

import java.util.ArrayList;
import java.util.List;

import presenter.ConsumeBookSumPresenter;

/**
 * 消费记录
 *
 */
public class ConsumeBookSumAdapter extends RecyclerView.Adapter<ConsumeBookSumAdapter.VouchersViewHolder> {
    /**
     * Set to a new ArrayList in the constructor and never reassigned here. getItemCount and
     * onBindViewHolder still guard against null.
     */
    public List<ConsumeBookSumBean> adapterList = null;
    public ConsumeBookSumPresenter mPresenter;

    public ConsumeBookSumAdapter(ConsumeBookSumPresenter mPresenter) {
        adapterList = new ArrayList<>();
        this.mPresenter = mPresenter;
    }

    /**
     * A null list returns before anything happens, so even a refresh keeps the old rows. For
     * example, with 5 rows, addItems(null, true) leaves 5, while append(null, true) leaves 0.
     */
    public void addItems(List<ConsumeBookSumBean> vouchersList, boolean refresh) {
        if (null == vouchersList) {
            return;
        }
        if (refresh) {
            adapterList.clear();
        }
        adapterList.addAll(vouchersList);
        notifyDataSetChanged();
    }

    public void append(List<ConsumeBookSumBean> vouchersList, boolean refresh) {
        if (refresh) {
            adapterList.clear();
        }
        // The clear above has already happened, so a null or empty list with refresh set to true
        // still empties the adapter and notifies.
        if (vouchersList != null && vouchersList.size() > 0) {
            adapterList.addAll(vouchersList);
        }
        notifyDataSetChanged();
    }

    public List<ConsumeBookSumBean> getDataList() {
        return adapterList;
    }

    @Override
    public int getItemCount() {
        if (null != adapterList) {
            return adapterList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(VouchersViewHolder holder, int position) {
        // Guards against a position beyond the list, and null entries are skipped without binding.
        if (null != adapterList && position < adapterList.size()) {
            ConsumeBookSumBean vouchersListBean = adapterList.get(position);
            if (null != vouchersListBean) {
                holder.bindData(vouchersListBean);
            }
        }
    }

    @Override
    public VouchersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is built in code with no inflated layout, and the holder casts itemView
        // back to ConsumeBookSumView.
        return new VouchersViewHolder(new ConsumeBookSumView(parent.getContext()));
    }


    public class VouchersViewHolder extends RecyclerView.ViewHolder {
        public ConsumeBookSumView vouchersListView;

        public VouchersViewHolder(View itemView) {
            super(itemView);
            vouchersListView = (ConsumeBookSumView) itemView;
        }

        public void bindData(ConsumeBookSumBean vouchersListBean) {
            vouchersListView.setData(vouchersListBean);

            // The presenter is passed again on every bind, because recycled rows may be rebound
            // many times.
            vouchersListView.setMainShelfPresenter(mPresenter);

        }
    }
}
