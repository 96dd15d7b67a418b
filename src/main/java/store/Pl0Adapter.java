/*
 * One-row adapter for a Pl0View using view type 1; binding passes nothing from its TempletInfo, so
 * the view shows only what it builds for itself.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pl0View;


public class Pl0Adapter extends TempletAdapter<TempletViewHolder> {
    public Pl0Adapter(TempletInfo pInfo) {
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
