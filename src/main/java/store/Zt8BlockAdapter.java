/*
 * Lays out up to four sub-items of a template as ZT7View image cells, each created with the presenter.
 * Each cell is bound with the whole template, its own sub-item, the position and the column count.
 * onCreateLayoutHelper builds a fresh layout object on every call, with two as its constructor
 * value and values derived from 20, 16 and 8 dp.
 */
package store;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT7View;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * 商城二列两行item
 *
 */
public class Zt8BlockAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 callback;
    public TempletInfo templetInfo;
    public int columns;

    /**
     * Zt8BlockAdapter
     *
     * @param context         context
     * @param templetInfo     templetInfo
     * @param storePresenter2 storePresenter2
     * @param columns         columns
     */
    public Zt8BlockAdapter(Context context, TempletInfo templetInfo, TempletPresenter2 storePresenter2, int columns) {
        super();
        this.context = context;
        this.templetInfo = templetInfo;
        this.callback = storePresenter2;
        this.columns = columns;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        int p20 = DensityUtil.dip2px(context, 20);
        int p16 = DensityUtil.dip2px(context, 16);
        layoutHelper.setMargin(p20, p16, p20, DensityUtil.dip2px(context, 8));
        layoutHelper.setVGap(p16);
        layoutHelper.setHGap(p16);
        layoutHelper.setAutoExpand(false);
        layoutHelper.setBgColor(-1);
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        if (templetInfo != null && templetInfo.items != null) {
            // Shows at most four cells: 6 items give 4 and 3 give 3, while a null template or list
            // gives no rows.
            return Math.min(templetInfo.items.size(), 4);
        }
        return 0;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TempletViewHolder(new ZT7View(context, callback));
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        if (templetInfo != null && templetInfo.items != null) {

            // Guards against a position past the list, because the count and the bind read
            // templetInfo.items at different times.
            if (position < templetInfo.items.size()) {
                SubTempletInfo subTempletInfo = templetInfo.items.get(position);
                holder.bindZt8Data(templetInfo, subTempletInfo, position, columns);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell shares view type 48, which no other store adapter here uses, so RecyclerView
        // reuses these holders only among Zt8 cells.
        return 48;
    }
}
