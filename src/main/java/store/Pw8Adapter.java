/*
 * One-row adapter that creates a Pw8View from the parent's context, using view type 56. Its bind
 * step does nothing, so the inherited TempletInfo never reaches the view, and its
 * LinearLayoutHelper gets no color.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw8View;


public class Pw8Adapter extends TempletAdapter<TempletViewHolder> {
    public Pw8Adapter(TempletInfo pInfo) {
        super(pInfo);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper baseLayoutHelper = new LinearLayoutHelper();
        return baseLayoutHelper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Pw8View(parent.getContext()));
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
        return 56;
    }
}
