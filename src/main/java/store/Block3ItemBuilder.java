/*
 * Appends one store section to the caller's adapter list: a title row, then a SubBookListAdapter
 * showing at most three items. The order of the two add calls is their order on screen.
 */
package store;

import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * 列表风格的商城布局
 *
 */
public class Block3ItemBuilder {
    public Context context;
    public TempletInfo templetInfo;
    public TempletPresenter2 callback;
    public int columns;

    public Block3ItemBuilder(Context context, TempletPresenter2 callback, int columns) {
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

        int count = 3;
        if (templetInfo1 != null && templetInfo1.items != null) {
            // Caps the row count at three: 5 items give 3, 2 items give 2, and a missing list
            // keeps the default 3.
            count = Math.min(3, templetInfo1.items.size());
        }
        SubBookListAdapter position2Adapter = new SubBookListAdapter(context, callback, templetInfo1, p21, 8, count, 1, columns);
        adapters.add(position2Adapter);
    }

}
