/*
 * Single-row title for the newer card style: one SjMoreTitleNewStyleView built from the stored
 * context and listener, bound to the TempletInfo, using view type 53. Unlike SjMoreTitleAdapter,
 * it takes no gravity or moreId and sets no color through setBgColor.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SjMoreTitleNewStyleView;

import app.presenter.TempletPresenter2;

/**
 * 通用标题
 */
public class SjMoreTitleNewStyleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public TempletPresenter2 listener;
    public Context context;
    public TempletInfo templetInfo;

    public SjMoreTitleNewStyleAdapter(TempletInfo pInfo, TempletPresenter2 pListener, Context pContext) {
        context = pContext;
        listener = pListener;
        templetInfo = pInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Instead of a flat color, a callback sets the shape_store_newstyle_top drawable on the
        // view it is handed. SigleBookNewStyleAdapter sets the matching _bottom shape, and
        // Pw9Adapter reuses this top shape.
        linearLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper layoutHelper) {
                view.setBackgroundResource(R.drawable.shape_store_newstyle_top);
            }
        });
        return linearLayoutHelper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SjMoreTitleNewStyleView(context, listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindMoreTitleNewStyle(templetInfo);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 53;
    }
}
