/*
 * One-row adapter whose Pw6View is built with the stored context and the listener, then bound to
 * the TempletInfo through bindPw6, using view type 49. It extends b_2.a_2 directly, so it keeps
 * its own templetInfo field rather than inheriting one.
 */
package store;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw6View;

import e0.b_2;
import e0.d_2;
import f0.a_2;
import f0.g_2;
import app.presenter.TempletPresenter2;

public class Pw6Adapter extends b_2.a_2<TempletViewHolder> {
    public Context context;
    public TempletPresenter2 listener;
    public TempletInfo templetInfo;

    public Pw6Adapter(TempletInfo pInfo, Context pContext, TempletPresenter2 pListener) {
        context = pContext;
        listener = pListener;
        templetInfo = pInfo;
    }

    @Override
    public d_2 a() {
        a_2 baseLayoutHelper = new g_2();
        baseLayoutHelper.d(Color.WHITE);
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
