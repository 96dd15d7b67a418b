/*
 * Splits a template into a single-row SubBookListAdapter for its first item and a
 * SigleBookGridAdapter for the rest, both placed after a title row. With five items, the list
 * shows item 0 and the grid gets items 1 to 4, starting at offset 1.
 */
package store;

import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * 首项列表加网格列表的商城布局
 *
 */
public class Block15ItemBuilder {
    public Context context;
    public TempletInfo templetInfo;
    public TempletPresenter2 callback;
    public int columns;

    public Block15ItemBuilder(Context context, TempletPresenter2 callback, int columns) {
        this.context = context;
        this.callback = callback;
        this.columns = columns;
    }

    public void addSections(List<DelegateAdapter.Adapter> adapters, TempletInfo info) {
        this.templetInfo = info;

        DelegateAdapter.Adapter headerAdapter = new SjMoreTitleAdapter(templetInfo, callback, context, 15, 1001);
        adapters.add(headerAdapter);

        // info must be non-null here, because its items are read without a check.
        List<SubTempletInfo> items = info.items;
        int margin = 0;
        if (items != null && items.size() == 1) {
            // 21 dp is computed only when there is exactly one item; otherwise 0 is passed.
            margin = DensityUtil.dip2px(context, 21);
        }
        DelegateAdapter.Adapter positionAdapter = new SubBookListAdapter(context, callback, info, margin, 15, 1, 2, columns);
        adapters.add(positionAdapter);

        //添加列表
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 1) {
            SigleBookGridAdapter position2Adapter = new SigleBookGridAdapter(context, callback, info, false, 15, 2, columns);
            // The grid is not yet added to the adapter list, so it is updated with refresh false.
            position2Adapter.updateItems(1, info.items.subList(1, info.items.size()), false);
            adapters.add(position2Adapter);
        }
    }

    
}
