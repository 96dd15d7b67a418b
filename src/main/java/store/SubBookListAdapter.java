/*
 * Shows a fixed number of rows from a template's items, one book per row, in a single-column
 * layout. updateItems can later swap in a slice of the list together with the index of its first
 * entry. This keeps the index passed to each bind relative to the full list.
 */
package store;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleSmallBooKViewH;
import com.tormedex.view.store.Sj3View;

import java.util.List;

import app.presenter.TempletPresenter2;

/**
 * 垂直列表型的商城布局
 */
public class SubBookListAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    /**
     * The index in the full list of items.get(0), added to every position at bind time.
     */
    public int startOffset;
    public Context context;
    public TempletPresenter2 callback;
    public TempletInfo templetInfo;
    public int sectionIndex;
    /**
     * Fixed at construction and never changed by updateItems, so the row count does not follow
     * items.size().
     */
    public int itemCount;
    public int layoutType;
    public int spanCount;
    //更新列表时的偏移之后的数据
    public List<SubTempletInfo> items;

    /**
     * SubBookListAdapter
     *
     * @param context        context
     * @param callback       callback
     * @param templetInfo    templetInfo
     * @param margin         margin
     * @param sectionIndex   sectionIndex
     * @param itemCount      itemCount
     * @param layoutType     layoutType
     * @param spanCount      spanCount
     */
    public SubBookListAdapter(Context context, TempletPresenter2 callback,
                              TempletInfo templetInfo, int margin, int sectionIndex,
                              int itemCount, int layoutType, int spanCount) {
        this.context = context;
        this.callback = callback;
        this.templetInfo = templetInfo;
        this.sectionIndex = sectionIndex;
        this.itemCount = itemCount;
        // 1 takes the Sj3View branch with view type 18; any other value the small horizontal book.
        this.layoutType = layoutType;
        this.spanCount = spanCount;
        // Shares the template's list rather than copying it.
        items = templetInfo.items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(1);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(-1);
        return gridLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (layoutType == 1) {
            return 18;
        }
        return 27;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutType == 1) {
            return new TempletViewHolder(new Sj3View(context));
        }
        return new TempletViewHolder(new SigleSmallBooKViewH(context));
    }

    /**
     * updateItems
     *
     * @param offset   offset
     * @param subItems subItems
     * @param refresh  刷新
     */
    public void updateItems(int offset, List<SubTempletInfo> subItems, boolean refresh) {
        this.items = subItems;
        this.startOffset = offset;
        if (refresh) {
            // With refresh false, the caller must trigger the redraw itself. The new list is read
            // at the next bind.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {

        // Rows beyond the current list stay unbound, which can happen because itemCount is
        // independent of items.
        if (position < items.size()) {
            SubTempletInfo subTempletInfo = items.get(position);
            if (subTempletInfo != null) {
                if (layoutType == 1) {
                    // For example, after updateItems(1, ...), position 0 reports index 1.
                    holder.bindSj3Data(subTempletInfo, templetInfo, callback, sectionIndex, position + startOffset, spanCount);//更新数据
                } else {

                    holder.bindSmallBookData(subTempletInfo, templetInfo, callback, sectionIndex, position + startOffset, spanCount);//更新数据
                }
            }
        }
    }

}
