/*
 * One-row adapter that shows a Pw9View bound to the inherited TempletInfo through bindPw9, using
 * view type 61. It keeps its own Context because onCreateLayoutHelper receives no parent view but
 * needs one for its DensityUtil.dip2px calls.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw9View;

import utils.DensityUtil;

public class Pw9Adapter extends TempletAdapter<TempletViewHolder> {
    public Context context;

    public Pw9Adapter(TempletInfo pInfo, Context pContext) {
        super(pInfo);
        context = pContext;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        int topM = DensityUtil.dip2px(context, 19);
        int bom = DensityUtil.dip2px(context, 4);
        int mm = DensityUtil.dip2px(context, 15);
        // Sides are dip2px 15, the top is 19 and the bottom is 4; the callback below then sets the
        // shape_store_newstyle_top drawable, the same one SjMoreTitleNewStyleAdapter uses.
        linearLayoutHelper.setMargin(mm, topM, mm, bom);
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
        return new TempletViewHolder(new Pw9View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindPw9(templetInfo);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 61;
    }
}
