/*
 * One-row adapter that shows a Pw5View bound through bindPw5 to the inherited TempletInfo, using
 * view type 46; its LinearLayoutHelper gets white through setBgColor.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw5View;


public class Pw5Adapter extends TempletAdapter<TempletViewHolder> {
    public Pw5Adapter(TempletInfo pInfo) {
        super(pInfo);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper baseLayoutHelper = new LinearLayoutHelper();
        baseLayoutHelper.setBgColor(Color.WHITE);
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
