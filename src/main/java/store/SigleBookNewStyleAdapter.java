/*
 * Grid of up to six SigleBooKViewVNewStyle cells for template 54. Each cell is bound with its
 * SubTempletInfo, the parent TempletInfo, the listener, its index and the section style. The list
 * is read from pInfo.items once, in the constructor, so pInfo must be non-null.
 */
package store;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewVNewStyle;

import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * 模板54
 */
public class SigleBookNewStyleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 listener;
    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;
    public int indexOffset;
    public int sectionStyle;

    public SigleBookNewStyleAdapter(Context pContext, TempletPresenter2 pListener, TempletInfo pInfo, int pSectionStyle) {
        context = pContext;
        listener = pListener;
        templetInfo = pInfo;
        items = pInfo.items;
        sectionStyle = pSectionStyle;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The GridLayoutHelper gets 3 as its constructor argument, dip2px 15 on the sides and 19
        // top and bottom through setMargin, 27 through setVGap, 20 through setHGap and false
        // through setAutoExpand.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        int padding = DensityUtil.dip2px(context, 15);
        int paddingTop = DensityUtil.dip2px(context, 19);
        int paddingBottom = DensityUtil.dip2px(context, 19);
        int vgap = DensityUtil.dip2px(context, 27);
        int hgap = DensityUtil.dip2px(context, 20);
        gridLayoutHelper.setMargin(padding, paddingTop, padding, paddingBottom);
        gridLayoutHelper.setVGap(vgap);
        gridLayoutHelper.setHGap(hgap);
        gridLayoutHelper.setAutoExpand(false);
        // Instead of a white color, a callback sets the shape_store_newstyle_bottom drawable on
        // the view it is handed, pairing with the _top shape used by SjMoreTitleNewStyleAdapter.
        gridLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper layoutHelper) {
                view.setBackgroundResource(R.drawable.shape_store_newstyle_bottom);
            }
        });
        return gridLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // 8 items give 6 cells, 2 give 2 and a null list gives 0.
        return items != null ? Math.min(6, items.size()) : 0;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SigleBooKViewVNewStyle(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Reached only with a non-null list, since getItemCount is 0 otherwise; null entries are
        // skipped.
        if (position < items.size()) {
            SubTempletInfo info = items.get(position);
            if (info != null) {
                holder.bindNewStyleBook(info, templetInfo, listener, position + indexOffset, sectionStyle);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 54;
    }
}
