/*
 * Appends a title row and then a SigleBookGridAdapter for one template to the caller's adapter
 * list, title first.
 */
package store;

import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.presenter.TempletPresenter2;

/**
 * 标题加网格列表的商城布局
 *
 */
public class Block13ItemBuilder {
    public Context context;
    public TempletInfo templetInfo;
    public TempletPresenter2 callback;
    public int columns;

    public Block13ItemBuilder(Context context, TempletPresenter2 callback, int columns) {
        this.context = context;
        this.callback = callback;
        this.columns = columns;
    }

    public void addSections(List<DelegateAdapter.Adapter> adapters, TempletInfo templetInfo1) {
        this.templetInfo = templetInfo1;
        //添加标题
        DelegateAdapter.Adapter headerAdapter = new SjMoreTitleAdapter(templetInfo1, callback, context, 13, 1001);
        adapters.add(headerAdapter);

        //添加列表
        SigleBookGridAdapter position2Adapter = new SigleBookGridAdapter(context, callback, templetInfo1, false, 13, 2, columns);
        adapters.add(position2Adapter);
    }

}
