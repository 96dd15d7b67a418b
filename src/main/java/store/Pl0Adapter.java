/*
 * One-row adapter for a Pl0View using view type 1; binding passes nothing from its TempletInfo, so
 * the view shows only what it builds for itself.
 */
package store;

import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pl0View;

import e0.d_2;
import f0.a_2;
import f0.g_2;

public class Pl0Adapter extends TempletAdapter<TempletViewHolder> {
    public Pl0Adapter(TempletInfo pInfo) {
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
        // getItemViewType always returns 1, so this is the branch taken; any other viewType would
        // get null.
        if (viewType == 1) {
            return new TempletViewHolder(new Pl0View(parent.getContext()));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
