/*
 * Wraps one TempletInfo in a one-item delegate adapter. The holder gets a PhbView built with the
 * presenter and column count, and binding hands it the whole templet; a null templet leaves the
 * view as created.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.PhbView;

import com.alibaba.android.vlayout.LayoutHelper;


import app.presenter.TempletPresenter2;

public class PhbTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {
    public TempletPresenter2 listener;
    /**
     * Column count passed on to each PhbView.
     */
    public int columns;

    public PhbTempletAdapter(TempletInfo templetInfo, TempletPresenter2 templetPresenter2, int columns) {
        super(templetInfo);
        this.listener = templetPresenter2;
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
        // The single item always reports view type 25.
        return 25;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder templetHolder, int position) {
        TempletInfo templetInfo = this.templet;
        if (templetInfo != null) {
            templetHolder.bind(templetInfo);
        }
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TempletViewHolder(new PhbView(viewGroup.getContext(), this.listener, this.columns));
    }
}
