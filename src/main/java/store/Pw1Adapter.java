/*
 * One-row adapter that shows a Pw1View bound to the inherited TempletInfo through bindPw1, using
 * view type 8; its LinearLayoutHelper gets white through setBgColor.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw1View;


public class Pw1Adapter extends TempletAdapter<TempletViewHolder> {

    public Pw1Adapter(TempletInfo pInfo) {
        super(pInfo);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.WHITE);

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
