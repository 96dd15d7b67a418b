/*
 * One-row adapter for the VIP block: a VipStoreView bound with the TempletInfo, the expanded flag
 * and the listener, using view type 22.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.VipStoreView;

import app.presenter.TempletPresenter2;

/**
 * vip模板
 */
public class VipStoreAdapter extends TempletAdapter<TempletViewHolder> {
    public TempletPresenter2 listener;
    /**
     * Starts false on every new adapter.
     */
    public boolean expanded;

    public VipStoreAdapter(Context context, TempletInfo pInfo, TempletPresenter2 pListener) {
        super(pInfo);
        listener = pListener;
        expanded = false;
    }

    /**
     * Only stores the flag and triggers no redraw; the view picks it up the next time
     * onBindViewHolder runs for this row.
     */
    public void setExpanded(boolean pExpand) {
        expanded = pExpand;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper baseLayoutHelper = new LinearLayoutHelper();
        baseLayoutHelper.setBgColor(Color.WHITE);
        return baseLayoutHelper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new VipStoreView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindData(templetInfo, expanded, listener);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 22;
    }
}
