/*
 * Shows up to six SigleBooKViewVH cells from the TempletInfo's items, using view type 30. Each
 * cell is bound with its SubTempletInfo, the parent TempletInfo, the listener, both style values
 * and its plain position, with no index offset.
 */
package store;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewVH;

import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

public class SigleBookHAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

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
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        int padding = DensityUtil.dip2px(context, 15);
        int vgap = DensityUtil.dip2px(context, 16);
        // dip2px 15 on the sides and bottom with 0 on top, and the same 16 goes to both gaps.
        gridLayoutHelper.setMargin(padding, 0, padding, padding);
        gridLayoutHelper.setVGap(vgap);
        gridLayoutHelper.setHGap(vgap);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);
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
