/*
 * Shows at most four tab entries, each a ShelfTopTabItemView that draws one CellRechargeBean.
 * addItems replaces the list and getItemCount caps the rows at four. onBindViewHolder hands each
 * bean to its holder, which passes it on to the wrapped view.
 */
package com.tormedex.activity.shelf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ShelfTopTabItemView;

import java.util.ArrayList;
import java.util.List;

public class ShelfTopViewTabAdapter extends RecyclerView.Adapter<ShelfTopViewTabAdapter.TopViewHolder> {

    public Context mContext;

    public List<CellRechargeBean> listBeans;

    public ShelfTopViewTabAdapter(Context context) {
        this.mContext = context;
        listBeans = new ArrayList<>();
    }

    /**
     * Replaces rather than appends: the old entries are cleared and a null list leaves none. The
     * caller must notify the adapter afterwards.
     */
    public void addItems(List<CellRechargeBean> list) {
        if (listBeans != null && listBeans.size() > 0)
            listBeans.clear();
        if (list != null) {
            if (listBeans != null) {
                listBeans.addAll(list);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (listBeans != null && listBeans.size() > 0) {
            // For example, 6 entries show 4 rows and 2 entries show 2; entries past the fourth are
            // kept but never bound.
            return Math.min(4, listBeans.size());
        }
        return 0;
    }

    @NonNull
    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TopViewHolder topViewHolder;
        // Every row uses the same view, so viewType is ignored.
        ShelfTopTabItemView topTabItemView = new ShelfTopTabItemView(mContext);
        topViewHolder = new TopViewHolder(topTabItemView);
        return topViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull TopViewHolder holder, int position) {
        if (listBeans != null && position < listBeans.size()) {
            CellRechargeBean bean = listBeans.get(position);
            holder.bindData(bean);
        }
    }


    public class TopViewHolder extends RecyclerView.ViewHolder {

        public ShelfTopTabItemView view;

        public TopViewHolder(ShelfTopTabItemView itemView) {
            super(itemView);
            view = itemView;
        }

        public void bindData(CellRechargeBean bean) {
            if (view != null) {
                view.bindData(bean);
            }
        }
    }
}
