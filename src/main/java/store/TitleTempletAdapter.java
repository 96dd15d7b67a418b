/*
 * One-item adapter that shows a templet's title in an XmTitleView. The special flag picks both the
 * view variant at creation and the arguments used when binding.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.XmTitleView;

import com.alibaba.android.vlayout.LayoutHelper;


import app.presenter.TempletPresenter2;

public class TitleTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {
    public TempletPresenter2 listener;

    /**
     * When set, bindTitle receives -10 and -10 and the view is created in its special mode;
     * otherwise it receives 4 and 1001.
     */
    public boolean special;

    public TitleTempletAdapter(TempletInfo templetInfo, TempletPresenter2 templetPresenter2, boolean special) {
        super(templetInfo);
        this.special = special;
        this.listener = templetPresenter2;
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
        // The single item always reports view type 10.
        return 10;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder templetHolder, int position) {
        if (this.special) {
            templetHolder.bindTitle(this.templet, -10, -10);
        } else {
            templetHolder.bindTitle(this.templet, 4, 1001);
        }
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TempletViewHolder(new XmTitleView(viewGroup.getContext(), this.special, this.listener));
    }
}
