/*
 * Always adds a title bar for the templet, given the value 27, even when the templet is null. A
 * horizontal book grid follows only when the templet has at least one item.
 */
package store;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.List;

import app.presenter.TempletPresenter2;

public class HorizontalSectionBuilder {
    public Context context;
    public int columns;
    public TempletPresenter2 listener;
    public TempletInfo templet;

    public HorizontalSectionBuilder(Context context, TempletPresenter2 templetPresenter2, int columns) {
        this.context = context;
        this.listener = templetPresenter2;
        this.columns = columns;
    }

    public void buildItems(List<DelegateAdapter.Adapter> list, TempletInfo templetInfo) {
        this.templet = templetInfo;
        list.add(new SjMoreTitleAdapter(this.templet, this.listener, this.context, 27, 1001));
        TempletInfo templetInfo2 = this.templet;
        if (templetInfo2 != null && templetInfo2.items != null && templetInfo2.items.size() > 0) {
            // The grid gets the templet itself and reads its items from it.
            list.add(new HorizontalBookAdapter(this.context, this.listener, templetInfo2, this.columns));
        }
    }
}
