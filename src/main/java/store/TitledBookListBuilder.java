/*
 * Appends a title bar and then a book list for one templet to the adapter list, both sharing the
 * presenter and both given the value 5. Nothing is checked, so a null templet still adds both
 * adapters.
 */
package store;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.List;

import app.presenter.TempletPresenter2;

public class TitledBookListBuilder {
    public Context context;
    public int columns;
    public TempletPresenter2 listener;
    public TempletInfo templet;

    public TitledBookListBuilder(Context context, TempletPresenter2 templetPresenter2, int columns) {
        this.context = context;
        this.listener = templetPresenter2;
        this.columns = columns;
    }

    public void buildItems(List<DelegateAdapter.Adapter> list, TempletInfo templetInfo) {
        this.templet = templetInfo;
        list.add(new SjMoreTitleAdapter(templetInfo, this.listener, this.context, 5, 1001));
        // The list gets the whole templet along with the column count.
        list.add(new SigleBookGridAdapter(this.context, this.listener, this.templet, false, 5, 1, this.columns));
    }
}
