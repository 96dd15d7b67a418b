/*
 * Shows a templet's sub-templets as grid cells, one Zs0View per item, capped at nine. The item
 * list is read once from templet.items in the constructor, so it needs a non-null templet, and a
 * later reassignment of templet.items is not seen.
 */
package store;

import android.content.Context;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Zs0View;

import util.DensityUtil;

import e0.DelegateAdapter;
import e0.LayoutHelper;

import f0.e_2;

import java.util.List;

import presenter.TempletPresenter2;

public class HorizontalBookAdapter extends DelegateAdapter.Adapter<TempletHolder> {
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
    public void onBindViewHolder(TempletHolder templetHolder, int position) {
        List<SubTempletInfo> list = this.items;
        // The position is checked against the list size before binding.
        if (list != null && position < list.size()) {
            // The cell's index is passed along with the templet, item and column count.
            templetHolder.bindBook(this.templet, this.items.get(position), this.columns, position);
        }
    }

    @Override
    public TempletHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = this.context;
        return new TempletHolder(new Zs0View(context, this.listener));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // e_2 is created with 3. Its spacing values are converted from dp first: b receives 20, 6,
        // 20 and 8, and e and g both receive 10.
        e_2 gridHelper = new e_2(3);
        int sidePx = DensityUtil.dip2px(this.context, 20);
        gridHelper.b(sidePx, DensityUtil.dip2px(this.context, 6), sidePx, DensityUtil.dip2px(this.context, 8));
        int spacePx = DensityUtil.dip2px(this.context, 10);
        gridHelper.e(spacePx);
        gridHelper.g(spacePx);
        gridHelper.a(false);
        gridHelper.d(-1);
        return gridHelper;
    }
}
