/*
 * One-row adapter whose Pw6View is built with the stored context and the listener, then bound to
 * the TempletInfo through bindPw6, using view type 49. It extends DelegateAdapter.Adapter
 * directly, so it keeps its own templetInfo field rather than inheriting one.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw6View;

import app.presenter.TempletPresenter2;

public class Pw6Adapter extends DelegateAdapter.Adapter<TempletViewHolder> {
    public Context context;
    public TempletPresenter2 listener;
    public TempletInfo templetInfo;

    public Pw6Adapter(TempletInfo pInfo, Context pContext, TempletPresenter2 pListener) {
        context = pContext;
        listener = pListener;
        templetInfo = pInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper baseLayoutHelper = new LinearLayoutHelper();
        baseLayoutHelper.setBgColor(Color.WHITE);
        return baseLayoutHelper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the stored context instead of parent.getContext(), so that context must still be
        // valid whenever the row is created.
        return new TempletViewHolder(new Pw6View(context, listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindPw6(templetInfo);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 49;
    }
}
