/*
 * Builds the list sections for one ranking-style block. addSections takes a TempletInfo and always
 * appends a one-row title adapter. When the first SubTempletInfo exists, it also appends a grid
 * adapter over that sub-info's items. Both inner adapters are non-static, so they read context,
 * listener, templetInfo and sectionIndex from the enclosing Phb1Section through its private
 * getters, and the title row can reach the items adapter to swap its data. addSections must run
 * before any binding, since templetInfo and itemsAdapter are only set there.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Phb2ItemView;
import com.tormedex.view.store.Phb2SubTitleView;

import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

public class Phb1Section {

    public Context context;
    public TempletPresenter2 listener;
    public TempletInfo templetInfo;
    public int sectionIndex;
    /**
     * Stays null until addSections finds a non-null first SubTempletInfo; the title adapter's
     * refreshItems dereferences it.
     */
    public Phb1ItemsAdapter itemsAdapter;

    public Phb1Section(Context context, TempletPresenter2 listener, int sectionIndex) {
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    public void addSections(List<DelegateAdapter.Adapter> adapters, TempletInfo pInfo) {
        templetInfo = pInfo;
        // The title is appended unconditionally, so even a null or empty pInfo yields one title
        // row that binds with whatever templetInfo holds.
        adapters.add(new Phb1TitleAdapter());
        if (pInfo != null && pInfo.items != null && pInfo.items.size() > 0) {
            // Only the first sub-entry is used: with three SubTempletInfo entries, the grid shows
            // the items of entry 0, and entries 1 and 2 are ignored here.
            SubTempletInfo subInfo = pInfo.items.get(0);
            if (subInfo != null) {
                itemsAdapter = new Phb1ItemsAdapter(subInfo.items);
                adapters.add(itemsAdapter);
            }
        }
    }

    public class Phb1TitleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setBgColor(Color.WHITE);
            return linearLayoutHelper;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TempletViewHolder(new Phb2SubTitleView(getContext(), getListener()));
        }

        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            // Passes this adapter itself so the title view can call refreshItems on it.
            holder.bindData(getTempletInfo(), this, getSectionIndex());
        }

        public SubTempletInfo getInfo() {
            return info;
        }

        public SubTempletInfo info;

        //更新数据，刷新item
        public void refreshItems(SubTempletInfo info) {
            // Replaces the grid's list with info.items and redraws the whole grid; info must be
            // non-null and addSections must already have created itemsAdapter.
            this.info = info;
            getItemsAdapter().setItems(info.items);
            getItemsAdapter().notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Always exactly one title row.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 51;
        }
    }

    public class Phb1ItemsAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

        public List<SubTempletInfo> items;

        public void setItems(List<SubTempletInfo> items) {
            this.items = items;
        }

        public Phb1ItemsAdapter(List<SubTempletInfo> items) {
            this.items = items;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TempletViewHolder(new Phb2ItemView(getContext(), getListener()));
        }

        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {

            // Guards against a position beyond the current list, for example after refreshItems
            // shrinks it; null entries leave the holder unbound.
            if (position < items.size()) {
                SubTempletInfo info = items.get(position);
                if (info != null) {
                    holder.bindPhb1Item(getTempletInfo(), info, position, getSectionIndex());
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 52;
        }

        @Override
        public int getItemCount() {
            // A null list set through setItems reports zero rows, so onBindViewHolder never calls
            // items.size() on null.
            return items != null ? items.size() : 0;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // The helper gets 2 as its constructor argument, dip2px 20 left and right, 0 top and
            // 15 bottom through setMargin, 23 through setVGap, false through setAutoExpand and
            // white through setBgColor.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            int margin = DensityUtil.dip2px(getContext(), 20);
            gridLayoutHelper.setMargin(margin, 0, margin, DensityUtil.dip2px(getContext(), 15));
            gridLayoutHelper.setVGap(DensityUtil.dip2px(getContext(), 23));
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setBgColor(Color.WHITE);
            return gridLayoutHelper;
        }

    }

    private Context getContext() {
        return this.context;
    }

    private TempletPresenter2 getListener() {
        return this.listener;
    }

    private TempletInfo getTempletInfo() {
        return this.templetInfo;
    }

    private int getSectionIndex() {
        return this.sectionIndex;
    }

    private Phb1ItemsAdapter getItemsAdapter() {
        return this.itemsAdapter;
    }
}
