/*
 * Builds the adapter sequence for a tabbed templet section: a title row, a tab header when there
 * are at least two sub-templets, and a book list preloaded with the first tab's books. The inner
 * TabHeaderItem reaches back into the builder and swaps books in the shared bookListItem, so
 * buildItems must run before any tab is selected.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import android.content.Context;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Xm0HTView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;


import java.util.List;

import app.presenter.TempletPresenter2;

public class StoreSectionBuilder {
    /**
     * Book list shared with the tab header; assigned only when the first sub-templet is non-null.
     */
    public SigleBookGridAdapter bookListItem;
    public Context context;
    public int columns;
    public TempletPresenter2 listener;
    public TabHeaderItem tabItem;
    public TitleTempletAdapter titleItem;
    public TempletInfo templet;

    public class TabHeaderItem extends DelegateAdapter.Adapter<TempletViewHolder> {

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 21;
        }

        public void onTabSelected(SubTempletInfo subTempletInfo) {
            // Replaces the list's books with the chosen tab's items, tagged with that tab's id.
            StoreSectionBuilder.this.bookListItem.setItemsWithTab(subTempletInfo.items, true, subTempletInfo.id);
        }

        @Override
        public void onBindViewHolder(TempletViewHolder templetHolder, int position) {
            // Tabs are bound from the whole templet, with this adapter passed along.
            templetHolder.bindTabs(StoreSectionBuilder.this.templet, this);
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TempletViewHolder(new Xm0HTView(StoreSectionBuilder.this.context, StoreSectionBuilder.this.listener));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper layoutHelper = new LinearLayoutHelper();
            layoutHelper.setBgColor(-1);
            return layoutHelper;
        }
    }

    public StoreSectionBuilder(Context context, TempletPresenter2 templetPresenter2, int columns) {
        this.context = context;
        this.listener = templetPresenter2;
        this.columns = columns;
    }

    public void buildItems(List<DelegateAdapter.Adapter> list, TempletInfo templetInfo) {
        this.templet = templetInfo;
        TitleTempletAdapter titleTempletAdapter = new TitleTempletAdapter(templetInfo, this.listener, false);
        this.titleItem = titleTempletAdapter;
        list.add(titleTempletAdapter);
        TempletInfo templetInfo2 = this.templet;
        // The tab header is added only for two or more sub-templets; with exactly one, the section
        // is just the title and the list.
        if (templetInfo2 != null && templetInfo2.items != null && templetInfo2.items.size() > 1) {
            // Only the first tab starts out selected.
            for (int index = 0; index < this.templet.items.size(); index++) {
                SubTempletInfo subTempletInfo = this.templet.items.get(index);
                if (subTempletInfo != null) {
                    // Example: three sub-templets get the flags true, false, false.
                    subTempletInfo.isXm0Selected = index == 0;
                }
            }
            TabHeaderItem tabHeaderItem = new TabHeaderItem();
            this.tabItem = tabHeaderItem;
            list.add(tabHeaderItem);
        }
        TempletInfo templetInfo3 = this.templet;
        if (templetInfo3 != null && templetInfo3.items != null && templetInfo3.items.size() > 0) {
            SubTempletInfo subTempletInfo2 = this.templet.items.get(0);
            if (subTempletInfo2 != null) {
                TempletInfo templetInfo4 = this.templet;
                // The templet's tab_id is set to the first tab's id before the list is built,
                // matching the books it starts with.
                templetInfo4.tab_id = subTempletInfo2.id;
                SigleBookGridAdapter bookListTempletAdapter = new SigleBookGridAdapter(this.context, this.listener, templetInfo4, true, 4, 1, this.columns);
                this.bookListItem = bookListTempletAdapter;
                // The list starts at index 0 with the first tab's books.
                bookListTempletAdapter.updateItems(0, subTempletInfo2.items, false);
                list.add(this.bookListItem);
            }
        }
    }
}
