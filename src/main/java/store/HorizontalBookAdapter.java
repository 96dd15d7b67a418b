/*
 * Shows a templet's sub-templets as grid cells, one Zs0View per item, capped at nine. The item
 * list is read once from templet.items in the constructor, so it needs a non-null templet, and a
 * later reassignment of templet.items is not seen.
 */
package store;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import android.content.Context;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Zs0View;

import utils.DensityUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;


import java.util.List;

import app.presenter.TempletPresenter2;

public class HorizontalBookAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {
    public Context context;
    public int columns;
    public List<SubTempletInfo> items;
    public TempletPresenter2 listener;
    public TempletInfo templet;

    public HorizontalBookAdapter(Context context, TempletPresenter2 templetPresenter2, TempletInfo templetInfo, int columns) {
        this.context = context;
        this.listener = templetPresenter2;
        this.templet = templetInfo;
        this.items = templetInfo.items;
        this.columns = columns;
    }

    // Shows at most nine books.
    @Override
    public int getItemCount() {
        List<SubTempletInfo> list = this.items;
        // A null item list gives zero cells.
        if (list != null) {
            return Math.min(9, list.size());
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 39;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder templetHolder, int position) {
        List<SubTempletInfo> list = this.items;
        // The position is checked against the list size before binding.
        if (list != null && position < list.size()) {
            // The cell's index is passed along with the templet, item and column count.
            templetHolder.bindBook(this.templet, this.items.get(position), this.columns, position);
        }
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = this.context;
        return new TempletViewHolder(new Zs0View(context, this.listener));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // GridLayoutHelper is created with 3. Its spacing values are converted from dp first: the
        // margins are 20, 6, 20 and 8, and both gaps are 10.
        GridLayoutHelper gridHelper = new GridLayoutHelper(3);
        int sidePx = DensityUtil.dip2px(this.context, 20);
        gridHelper.setMargin(sidePx, DensityUtil.dip2px(this.context, 6), sidePx, DensityUtil.dip2px(this.context, 8));
        int spacePx = DensityUtil.dip2px(this.context, 10);
        gridHelper.setVGap(spacePx);
        gridHelper.setHGap(spacePx);
        gridHelper.setAutoExpand(false);
        gridHelper.setBgColor(-1);
        return gridHelper;
    }
}
