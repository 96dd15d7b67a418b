/*
 * One-row adapter that shows a Pw1View bound to the inherited TempletInfo through bindPw1, using
 * view type 8; its g_2 helper gets white through d.
 */
package store;

import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw1View;

import e0.d_2;
import f0.g_2;

public class Pw1Adapter extends TempletAdapter<TempletViewHolder> {

    public Pw1Adapter(TempletInfo pInfo) {
        super(pInfo);
    }

    @Override
    public d_2 a() {
        g_2 linearLayoutHelper = new g_2();
        linearLayoutHelper.d(Color.WHITE);

        return linearLayoutHelper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built from the parent's context, so this adapter keeps no Context of its
        // own.
        return new TempletViewHolder(new Pw1View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindPw1(templetInfo);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }
}
