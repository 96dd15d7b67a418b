/*
 * Grid of single-book cells whose view class, bind method, view type, item cap and spacing all
 * follow layoutStyle: 1 uses SigleBooKViewV, 2 uses SigleBooKViewVSmall and 3 uses
 * SigleBooKViewVSj9. It starts with the TempletInfo's own items, but updateItems and
 * setItemsWithTab can swap in another list, such as the subList StoreSectionBuilder2 passes. Every
 * cell is bound with position plus indexOffset.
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
import com.tormedex.view.store.SigleBooKViewV;
import com.tormedex.view.store.SigleBooKViewVSj9;
import com.tormedex.view.store.SigleBooKViewVSmall;

import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

public class SigleBookGridAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 listener;
    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;
    public boolean showTitle;
    public int gravity;
    public int indexOffset;
    public int layoutStyle;//1：每行3本，2：每行4本
    /**
     * 3 for layoutStyle 1, 4 for styles 2 and 3, and left at 0 for any other style.
     */
    public int spanCount;
    public int cardStyle = 0;

    public SigleBookGridAdapter(Context pContext, TempletPresenter2 pListener, TempletInfo pInfo, boolean pShowTitle, int pGravity, int pLayoutStyle, int pCardStyle) {
        layoutStyle = 1;
        context = pContext;
        listener = pListener;
        templetInfo = pInfo;
        items = pInfo.items;
        showTitle = pShowTitle;
        gravity = pGravity;
        layoutStyle = pLayoutStyle;
        cardStyle = pCardStyle;
        if (layoutStyle == 1) {
            spanCount = 3;
        } else if (layoutStyle == 2 || layoutStyle == 3) {
            spanCount = 4;
        }
    }

    /**
     * indexOffset is set only here: with offset 3, the cell at position 0 is bound as index 3.
     */
    public void updateItems(int pIndexOffset, List<SubTempletInfo> pItems, boolean pNotify) {
        items = pItems;
        indexOffset = pIndexOffset;
        // Callers that are still configuring the adapter pass false to skip the redraw, as
        // StoreSectionBuilder2 does.
        if (pNotify) {
            notifyDataSetChanged();
        }
    }

    public void setItemsWithTab(List<SubTempletInfo> pItems, boolean pNotify, String pTabId) {
        // Writes tab_id into the shared TempletInfo, so every holder of that object sees the new
        // tab; indexOffset is left unchanged.
        templetInfo.tab_id = pTabId;
        items = pItems;
        if (pNotify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            if (spanCount == 4) {
                // The cap is twice spanCount: 8 when spanCount is 4 (2 × 4), and otherwise 6 (2 ×
                // 3), which also covers a spanCount of 0.
                return Math.min(8, items.size());
            }
            return Math.min(6, items.size());
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // These types must stay in step with onCreateViewHolder, which branches on layoutStyle
        // rather than on viewType.
        if (layoutStyle == 3) {
            return 32;
        }
        if (layoutStyle == 2) {
            return 31;
        }
        return 17;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutStyle == 3) {
            return new TempletViewHolder(new SigleBooKViewVSj9(context));
        }
        if (layoutStyle == 2) {
            return new TempletViewHolder(new SigleBooKViewVSmall(context));
        }
        return new TempletViewHolder(new SigleBooKViewV(context));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        int leftMargin = DensityUtil.dip2px(context, 20);
        int vgap;
        int topMargin = 0;
        int bottomMargin;
        // With spanCount 4, sides are 15, bottom is 7, and 12 goes to both gaps; otherwise
        // sides are 20, bottom is 12, the vertical gap 16 and the horizontal 12. The top is
        // always 0.
        if (spanCount == 4) {
            leftMargin = DensityUtil.dip2px(context, 15);
            bottomMargin = DensityUtil.dip2px(context, 7);
            vgap = DensityUtil.dip2px(context, 12);
            gridLayoutHelper.setHGap(vgap);
        } else {
            bottomMargin = DensityUtil.dip2px(context, 12);
            vgap = DensityUtil.dip2px(context, 16);
            gridLayoutHelper.setHGap(DensityUtil.dip2px(context, 12));
        }
        gridLayoutHelper.setMargin(leftMargin, topMargin, leftMargin, bottomMargin);
        gridLayoutHelper.setVGap(vgap);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);
        return gridLayoutHelper;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // A null list never gets here because getItemCount returns 0 for it; null entries leave
        // the holder unbound.
        if (position < items.size()) {
            SubTempletInfo info = items.get(position);
            if (info != null) {
                if (layoutStyle == 3) {
                    holder.bindBookSj9(info, templetInfo, listener, showTitle, gravity, position + indexOffset, cardStyle);
                } else if (layoutStyle == 2) {
                    holder.bindBookSmall(info, templetInfo, listener, showTitle, gravity, position + indexOffset, cardStyle);
                } else {
                    holder.bindBook(info, templetInfo, listener, showTitle, gravity, position + indexOffset, cardStyle);
                }
            }

        }
    }
}
