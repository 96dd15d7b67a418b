/*
 * One-row adapter that hands the whole TempletInfo, the listener and a style value to a single
 * Phb4View, using view type 60.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Phb4View;

import app.presenter.TempletPresenter2;

public class Phb4Adapter extends TempletAdapter<TempletViewHolder> {
    public TempletPresenter2 listener;
    public int style = 0;

    public Phb4Adapter(TempletInfo pInfo, TempletPresenter2 pListener, int style) {
        super(pInfo);
        listener = pListener;
        this.style = style;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Phb4View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // The listener is supplied at bind time rather than to the view constructor.
        holder.bindData(listener, templetInfo, style);
    }

    @Override
    public int getItemViewType(int position) {
        return 60;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when templetInfo.items is null or empty, so the block draws nothing
        // then; templetInfo itself must be non-null.
        return (templetInfo.items != null && templetInfo.items.size() > 0) ? 1 : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }
}
