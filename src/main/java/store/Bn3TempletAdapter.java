/*
 * One-item adapter that draws a templet through a Bn3View under view type 50, with the column
 * count passed at bind time. Creation and binding both check for type 50, and a null templet skips
 * binding.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import android.content.Context;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Bn3View;

import com.alibaba.android.vlayout.LayoutHelper;


import app.presenter.TempletPresenter2;

public class Bn3TempletAdapter extends BaseTempletAdapter<TempletViewHolder> {
    public int columns;
    public TempletPresenter2 listener;

    public Bn3TempletAdapter(Context context, TempletInfo templetInfo, TempletPresenter2 templetPresenter2, int columns) {
        super(templetInfo);
        this.listener = templetPresenter2;
        this.columns = columns;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(-1);
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 50;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder templetHolder, int position) {
        // getItemViewType always returns 50, so in practice only a null templet skips binding.
        if (getItemViewType(position) == 50) {
            TempletInfo templetInfo = this.templet;
            if (templetInfo != null) {
                templetHolder.bindBn3(templetInfo, this.columns);
            }
        }
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 50) {
            // Any other view type gives no holder.
            return null;
        }
        return new TempletViewHolder(new Bn3View(viewGroup.getContext(), this.listener));
    }
}
