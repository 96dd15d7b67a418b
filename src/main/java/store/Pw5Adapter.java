/*
 * One-row adapter that shows a Pw5View bound through bindPw5 to the inherited TempletInfo, using
 * view type 46; its g_2 helper gets white through d.
 */
package store;

import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw5View;

import e0.d_2;
import f0.a_2;
import f0.g_2;

public class Pw5Adapter extends TempletAdapter<TempletViewHolder> {
    public Pw5Adapter(TempletInfo pInfo) {
        super(pInfo);
    }

    @Override
    public d_2 a() {
        a_2 baseLayoutHelper = new g_2();
        baseLayoutHelper.d(Color.WHITE);
        return baseLayoutHelper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Pw5View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // The whole TempletInfo goes to the view on every bind, so the view, not this adapter,
        // picks what to show.
        holder.bindPw5(templetInfo);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 46;
    }
}
