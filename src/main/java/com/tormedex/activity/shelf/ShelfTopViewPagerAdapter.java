/*
 * Supplies shelf banner rows and picks one of two item views for each entry. getItemViewType maps
 * each BookShelfBannerBean to TYPE_BOOK or TYPE_H5, and onCreateViewHolder builds a
 * ShelfTopListItemView1 or ShelfTopListItemView2 to match. The holder remembers which view it
 * wraps, so bindData can forward the bean and its position to that view. addItems swaps in the
 * whole list and leaves notifying the adapter to the caller.
 */
package com.tormedex.activity.shelf;

import utils.ListUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.BookShelfBannerBean;
import com.tormedex.view.ShelfTopListItemView1;
import com.tormedex.view.ShelfTopListItemView2;

import java.util.ArrayList;
import java.util.List;

public class ShelfTopViewPagerAdapter extends RecyclerView.Adapter<ShelfTopViewPagerAdapter.TopViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they differ
     * from each other and from 0, the default type returned for a null entry.
     */
    public static final int TYPE_BOOK = 1000;
    public static final int TYPE_H5 = 1000 * 2;
    public Context mContext;

    public List<BookShelfBannerBean> listBeans;

    public ShelfTopViewPagerAdapter(Context context) {
        this.mContext = context;
        listBeans = new ArrayList<>();
    }

    /**
     * Clears first, so an empty or null list leaves no rows at all.
     */
    public void addItems(List<BookShelfBannerBean> list) {
        listBeans.clear();
        if (!ListUtils.isEmpty(list)) {
            listBeans.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        BookShelfBannerBean bean = listBeans.get(position);
        // The H5 flag wins over the others. Book and activity entries share the first view, and an
        // entry with none of these flags also falls back to the H5 view.
        if (bean != null) {
            if (bean.isH5()) {
                return TYPE_H5;
            } else if (bean.isBook() || bean.isActivity()) {
                return TYPE_BOOK;
            } else {
                return TYPE_H5;
            }
        } else {
            // A null entry yields the default type 0, which neither branch in onCreateViewHolder
            // matches, so no holder is built for it.
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TopViewHolder topViewHolder = null;
        if (viewType == TYPE_BOOK) {
            ShelfTopListItemView1 view = new ShelfTopListItemView1(mContext);
            topViewHolder = new TopViewHolder(view);
        } else if (viewType == TYPE_H5) {
            ShelfTopListItemView2 view = new ShelfTopListItemView2(mContext);
            topViewHolder = new TopViewHolder(view);
        }
        return topViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull TopViewHolder holder, int position) {
        if (listBeans != null && position < listBeans.size()) {
            BookShelfBannerBean bean = listBeans.get(position);
            holder.bindData(bean, position);
        }
    }


    public class TopViewHolder extends RecyclerView.ViewHolder {

        public ShelfTopListItemView1 mShelfTopScrollItemView1;
        public ShelfTopListItemView2 mShelfTopScrollItemView2;

        public TopViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof ShelfTopListItemView1) {
                mShelfTopScrollItemView1 = (ShelfTopListItemView1) itemView;
            } else if (itemView instanceof ShelfTopListItemView2) {
                mShelfTopScrollItemView2 = (ShelfTopListItemView2) itemView;
            }
        }

        /**
         * The constructor sets only one of the two view fields, so exactly one of these calls runs
         * for a holder built from either item view. The item views take the position before the
         * bean, the reverse of this method's order.
         */
        public void bindData(BookShelfBannerBean bean, int position) {
            if (mShelfTopScrollItemView1 != null) {
                mShelfTopScrollItemView1.bindData(position, bean);
            }
            if (mShelfTopScrollItemView2 != null) {
                mShelfTopScrollItemView2.bindData(position, bean);
            }
        }
    }
}
