/*
 * Turns one templet into a title bar and up to two book lists, all given the value 18. Templets
 * with null items add nothing, and any exception while building leaves the list with whatever was
 * already added.
 */
package store;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import utils.DensityUtil;

import com.alibaba.android.vlayout.DelegateAdapter;

import app.presenter.TempletPresenter2;

public class GridSectionBuilder {
    public Context context;
    public int columns;
    public TempletPresenter2 listener;

    public TempletInfo templet;

    public GridSectionBuilder(Context context, TempletPresenter2 templetPresenter2, int columns) {
        this.context = context;
        this.listener = templetPresenter2;
        this.columns = columns;
    }

    // Needs at least four books: the first four fill the grid, up to three more follow below.
    public void buildItems(List<DelegateAdapter.Adapter> list, TempletInfo templetInfo) {
        this.templet = templetInfo;
        if (templetInfo != null) {
            try {
                if (templetInfo.items != null) {
                    int size = templetInfo.items.size();
                    if (size >= 4) {
                        list.add(new SjMoreTitleAdapter(this.templet, this.listener, this.context, 18, 1001));
                        // 21 dp in pixels, used only by the extra-books adapter.
                        int dip2px = DensityUtil.dip2px(this.context, 21);
                        TempletInfo templetInfo2 = this.templet;
                        SigleBookGridAdapter bookListTempletAdapter = new SigleBookGridAdapter(this.context, this.listener, templetInfo2, false, 18, 3, this.columns);
                        // The first block gets a view of items 0 to 3, numbered from 0.
                        bookListTempletAdapter.updateItems(0, templetInfo2.items.subList(0, 4), false);
                        list.add(bookListTempletAdapter);
                        if (size > 4) {
                            // Example: 10 books give min 3 and 5 books give 1, yet the full tail
                            // from index 4 is still passed, numbered from 4.
                            int min = Math.min(3, size - 4);
                            TempletInfo templetInfo3 = this.templet;
                            SubBookListAdapter moreBookListAdapter = new SubBookListAdapter(this.context, this.listener, templetInfo3, dip2px, 18, min, 2, this.columns);
                            moreBookListAdapter.updateItems(4, templetInfo3.items.subList(4, size), false);
                            list.add(moreBookListAdapter);
                            return;
                        }
                        return;
                    }
                    return;
                }
            } catch (Exception ignored) {
                // Any failure ends building quietly.
                return;
            }
        }
    }
}
