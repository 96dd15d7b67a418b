/*
 * Adds a title bar and then a book list for one templet, both given the value 19; the list is also
 * given 3 and the column count. Nothing is checked, so a null templet still adds both.
 */
package store;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.List;

import app.presenter.TempletPresenter2;

public class ListSectionBuilder {
    public Context context;
    public int columns;
    public TempletPresenter2 listener;
    public TempletInfo templet;

    public ListSectionBuilder(Context context, TempletPresenter2 templetPresenter2, int columns) {
        this.context = context;
        this.listener = templetPresenter2;
        this.columns = columns;
    }

    public void buildItems(List<DelegateAdapter.Adapter> list, TempletInfo templetInfo) {
        this.templet = templetInfo;
        list.add(new SjMoreTitleAdapter(templetInfo, this.listener, this.context, 19, 1001));
        TempletInfo templetInfo2 = this.templet;
        list.add(new SigleBookGridAdapter(this.context, this.listener, templetInfo2, false, 19, 3, this.columns));
    }
}
