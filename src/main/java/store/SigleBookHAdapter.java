/*
 * Shows up to six SigleBooKViewVH cells from the TempletInfo's items, using view type 30. Each
 * cell is bound with its SubTempletInfo, the parent TempletInfo, the listener, both style values
 * and its plain position, with no index offset.
 */
package store;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewVH;

import java.util.List;

import e0.b_2;
import e0.d_2;
import f0.e_2;
import app.presenter.TempletPresenter2;
import util.DensityUtil;

public class SigleBookHAdapter extends b_2.a_2<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 listener;
    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;
    public int firstStyle;
    public int secondStyle;

    public SigleBookHAdapter(Context pContext, TempletPresenter2 pListener, TempletInfo pInfo, int pFirstStyle, int pSecondStyle) {
        context = pContext;
        listener = pListener;
        templetInfo = pInfo;
        firstStyle = pFirstStyle;
        secondStyle = pSecondStyle;
        // pInfo must be non-null; the list is read once, here.
        items = pInfo.items;
    }

    @Override
    public d_2 a() {
        e_2 gridLayoutHelper = new e_2(2);
        int padding = DensityUtil.dip2px(context, 15);
        int vgap = DensityUtil.dip2px(context, 16);
        // dip2px 15 on the sides and bottom with 0 on top, and the same 16 goes to both e and g.
        gridLayoutHelper.b(padding, 0, padding, padding);
        gridLayoutHelper.e(vgap);
        gridLayoutHelper.g(vgap);
        gridLayoutHelper.a(false);
        gridLayoutHelper.d(Color.WHITE);
        return gridLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return items != null ? Math.min(6, items.size()) : 0;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SigleBooKViewVH(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Reached only with a non-null list; null entries leave the holder unbound.
        if (position < items.size()) {
            SubTempletInfo info = items.get(position);
            if (info != null) {
                // firstStyle comes before position and secondStyle after it in this call.
                holder.bindBookVH(info, templetInfo, listener, firstStyle, position, secondStyle);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 30;
    }
}
