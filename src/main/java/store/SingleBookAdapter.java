/*
 * One-item adapter that binds a templet into a CommenSingleBookView under view type 5. Binding
 * passes the presenter, the showCover flag, the position and the column count.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.CommenSingleBookView;

import com.alibaba.android.vlayout.LayoutHelper;


import app.presenter.TempletPresenter2;

public class SingleBookAdapter extends BaseTempletAdapter<TempletViewHolder> {
    public int columns;
    public TempletPresenter2 listener;
    /**
     * Passed on at bind time to decide whether the view shows a cover.
     */
    public boolean showCover;

    public SingleBookAdapter(TempletInfo templetInfo, TempletPresenter2 templetPresenter2, boolean showCover, int columns) {
        super(templetInfo);
        this.showCover = true;
        this.listener = templetPresenter2;
        this.showCover = showCover;
        this.columns = columns;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(-1);
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder templetHolder, int position) {
        // There is only one item, so position is always 0.
        templetHolder.bindSingle(this.templet, this.listener, this.showCover, position, this.columns);
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TempletViewHolder(new CommenSingleBookView(this.listener, viewGroup.getContext()));
    }
}
