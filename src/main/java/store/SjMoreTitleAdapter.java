/*
 * Shared single-row title adapter that builds one SjMoreTitleView from the given context and
 * listener. On bind it passes the TempletInfo plus the gravity and moreId chosen by the caller;
 * StoreSectionBuilder2, for example, passes 17 and 1001. The helper from onCreateLayoutHelper is
 * a LinearLayoutHelper given Color.WHITE through setBgColor.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SjMoreTitleView;

import app.presenter.TempletPresenter2;

/**
 * 通用标题
 */
public class SjMoreTitleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public TempletPresenter2 listener;
    public Context context;
    public int gravity;
    public int moreId;
    public TempletInfo templetInfo;

    public SjMoreTitleAdapter(TempletInfo pInfo, TempletPresenter2 pListener, Context pContext, int pGravity, int pMoreId) {
        context = pContext;
        listener = pListener;
        gravity = pGravity;
        moreId = pMoreId;
        templetInfo = pInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.WHITE);
        return linearLayoutHelper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SjMoreTitleView(context, listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // The same three fields are bound every time, so a change to them shows only after this
        // row is bound again.
        holder.bindData(templetInfo, gravity, moreId);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 15;
    }
}
