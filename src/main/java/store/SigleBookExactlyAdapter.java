/*
 * A grid of three covers a row whose taps open the section's list page (SigleBooKViewVExactly).
 */
package store;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewVExactly;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * A grid section of at most six covers, three to a row. Each cell binds one item of the template
 * together with its index and the section index.
 */
public class SigleBookExactlyAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 listener;
    public int sectionIndex;

    public SigleBookExactlyAdapter(Context context, TempletPresenter2 listener, TempletInfo templet, int sectionIndex) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // With three columns and getItemCount's cap of six, the grid has at most two rows.
        GridLayoutHelper helper = new GridLayoutHelper(3);
        int margin = DensityUtil.dip2px(context, 20);
        // 20dp at the left and right, none on top, and 12dp under the grid.
        helper.setMargin(margin, 0, margin, DensityUtil.dip2px(context, 12));
        helper.setHGap(DensityUtil.dip2px(context, 12));
        helper.setVGap(DensityUtil.dip2px(context, 16));
        // With auto expand off, a short last row keeps the column width. For example, four items
        // give a row of three covers and then one cover a third of the width wide.
        helper.setAutoExpand(false);
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SigleBooKViewVExactly(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // position is below getItemCount, which never exceeds items.size(), so get stays in range.
        // The holder passes index as both of the view's index arguments.
        holder.bindBookExactly(templet.items.get(position), templet, listener, sectionIndex, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows; 10 items give 6 rows, and 2 items give 2.
        return templet.items != null ? Math.min(6, templet.items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 44;
    }
}
