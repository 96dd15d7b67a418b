/*
 * Appends a title row and then a SubBookListAdapter of at most four rows for one template to the
 * caller's adapter list, in that order.
 */
package store;

import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * 列表样式商城布局
 *
 */
public class Block4ItemBuilder {
    public Context context;
    public TempletInfo templetInfo;
    public TempletPresenter2 callback;
    public int columns;

    public Block4ItemBuilder(Context context, TempletPresenter2 callback, int columns) {
        this.context = context;
        this.callback = callback;
        this.columns = columns;
    }
    
    
    /**
     * addSections
     * 并添加header adapter、item adapter 添加到列表中
     *
     * @param adapters     adapters
     * @param templetInfo1 templetInfo1
     */
    public void addSections(List<DelegateAdapter.Adapter> adapters, TempletInfo templetInfo1) {
        this.templetInfo = templetInfo1;
        //添加标题
        DelegateAdapter.Adapter headerAdapter = new SjMoreTitleAdapter(templetInfo1, callback, context, 8, 1001);
        adapters.add(headerAdapter);

        //添加列表
        int p21 = DensityUtil.dip2px(context, 21);
        int count = 4;
        if (templetInfo1 != null && templetInfo1.items != null) {
            // Caps the rows at four: 6 items give 4, 2 give 2, and a missing list keeps the
            // default 4.
            count = Math.min(4, templetInfo1.items.size());
        }
        // The list receives 14 as its section index, while the title receives 8.
        SubBookListAdapter position2Adapter = new SubBookListAdapter(context, callback, templetInfo1, p21, 14, count, 2, columns);
        adapters.add(position2Adapter);
    }

}
