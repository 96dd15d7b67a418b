/*
 * One-row adapter that shows a Pw9View bound to the inherited TempletInfo through bindPw9, using
 * view type 61. It keeps its own Context because a() receives no parent view but needs one for its
 * DensityUtil.dip2px calls.
 */
package store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw9View;

import e0.d_2;
import f0.a_2;
import f0.g_2;
import util.DensityUtil;

public class Pw9Adapter extends TempletAdapter<TempletViewHolder> {
    public Context context;

    public Pw9Adapter(TempletInfo pInfo, Context pContext) {
        super(pInfo);
        context = pContext;
    }

    @Override
    public d_2 a() {
        g_2 linearLayoutHelper = new g_2();
        int topM = DensityUtil.dip2px(context, 19);
        int bom = DensityUtil.dip2px(context, 4);
        int mm = DensityUtil.dip2px(context, 15);
        // Sides are dip2px 15, the top is 19 and the bottom is 4; the callback below then sets the
        // shape_store_newstyle_top drawable, the same one SjMoreTitleNewStyleAdapter uses.
        linearLayoutHelper.b(mm, topM, mm, bom);
        linearLayoutHelper.a(new a_2.a_3() {
            @Override
            public void a(View view, a_2 layoutHelper) {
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
