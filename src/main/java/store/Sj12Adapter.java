/*
 * Shows up to six entries of a TempletInfo as Sj12View cells. Each cell is bound with the parent
 * TempletInfo, its own SubTempletInfo, its position and the section style. The list is taken once
 * from pInfo.items in the constructor.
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
import com.tormedex.view.store.Sj12View;

import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

public class Sj12Adapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 listener;
    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;
    public int sectionStyle;

    public Sj12Adapter(Context pContext, TempletPresenter2 pListener, TempletInfo pInfo, int pSectionStyle) {
        context = pContext;
        listener = pListener;
        templetInfo = pInfo;
        // pInfo must be non-null; items keeps the same list object, so later changes to its
        // contents show here, but reassigning pInfo.items does not.
        items = pInfo.items;
        sectionStyle = pSectionStyle;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        int margin = DensityUtil.dip2px(context, 20);
        // Side margins are dip2px 20, with 8 on top and 4 at the bottom; the vertical gap is 10 and
        // the horizontal 16.
        gridLayoutHelper.setMargin(margin, DensityUtil.dip2px(context, 8), margin, DensityUtil.dip2px(context, 4));
        gridLayoutHelper.setVGap(DensityUtil.dip2px(context, 10));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(context, 16));
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);
        return gridLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // At most six cells: 9 items yield 6, 4 yield 4 and a null list yields 0.
        return items != null ? Math.min(6, items.size()) : 0;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Sj12View(context, listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Unlike the other grids here, a null SubTempletInfo entry is still passed on to
        // bindSj12Item.
        if (items != null && position < items.size()) {
            SubTempletInfo info = items.get(position);
            holder.bindSj12Item(templetInfo, info, position, sectionStyle);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 38;
    }
}
