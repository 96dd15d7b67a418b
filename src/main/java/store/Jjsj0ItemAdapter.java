/*
 * Shows a template as one JJSJEJ0ItemView row of view type 45. The presenter and section index go
 * into the view when it is created, while each bind passes only the template kept by
 * TempletAdapter. A holder therefore keeps the section index it was built with.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.JJSJEJ0ItemView;

import app.presenter.TempletPresenter2;

/**
 * 大家都看过item
 *
 */

public class Jjsj0ItemAdapter extends TempletAdapter<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 callback;
    public int sectionIndex;

    // -- 构造函数初始化 ------------------------------------------------------------------------------------
    public Jjsj0ItemAdapter(Context activity, TempletPresenter2 frameStorePresenter, int sectionIndex, TempletInfo templetInfo) {
        super(templetInfo);
        this.context = activity;
        this.callback = frameStorePresenter;
        // Read only in onCreateViewHolder, so changing it afterwards does not reach views already
        // created.
        this.sectionIndex = sectionIndex;
    }


    // -- bindView ------------------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // position is ignored, as there is only ever one row.
        holder.bindJjsjItemData(templetInfo);
    }

    // -- initLayoutHelper ------------------------------------------------------------------------------------
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(-1);
        return linearLayoutHelper;
    }

    // -- createViewHolder ------------------------------------------------------------------------------------
    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TempletViewHolder(new JJSJEJ0ItemView(context, callback, sectionIndex));
    }


    // -- other ------------------------------------------------------------------------------------
    @Override
    public int getItemCount() {
        // A single row, regardless of how many items the template holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 45;
    }

}
