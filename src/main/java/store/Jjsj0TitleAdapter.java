/*
 * Shows the template as one Jjsj0TitleView row of view type 42, bound from the template kept by
 * TempletAdapter. The view receives the presenter when it is created.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Jjsj0TitleView;

import app.presenter.TempletPresenter2;

/**
 * 大家都看过title
 */

public class Jjsj0TitleAdapter extends TempletAdapter<TempletViewHolder> {

    public TempletPresenter2 callback;

    // -- Jjsj0TitleAdapter ------------------------------------------------------------------------------------
    public Jjsj0TitleAdapter(TempletInfo templetInfo, TempletPresenter2 presenter) {
        super(templetInfo);
        this.callback = presenter;
    }

    // -- initLayoutHelper ------------------------------------------------------------------------------------
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(-1);
        return linearLayoutHelper;
    }

    // -- onCreateViewHolder ------------------------------------------------------------------------------------
    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes its Context from the parent group, since this adapter stores none of its own.
        return new TempletViewHolder(new Jjsj0TitleView(parent.getContext(), callback));
    }

    // -- bindviewholder ------------------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // position is ignored, since the count is always 1.
        holder.bindJjsj0TitleData(templetInfo);
    }

    // -- other ------------------------------------------------------------------------------------
    @Override
    public int getItemCount() {
        // One row whatever the template holds, including a template with no items.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 42;
    }
}
