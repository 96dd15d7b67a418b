/*
 * The title of a "change" section: tapping it swaps the next six of the section's books into the
 * grid below, from the first six again after the last.
 */
package store;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SjChangeTitleView;

import java.util.List;

import app.presenter.TempletPresenter2;

/**
 * One title row that pages a separate grid adapter. offset marks the first book shown; each tap
 * moves it by BATCH and pushes that slice of books to gridAdapter.
 */
public class SjChangeTitleAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public static final int BATCH = 6;

    public Context context;
    public TempletPresenter2 listener;
    public SigleBookGridAdapter gridAdapter;
    /**
     * Starts at 0, matching the batch the constructor loads.
     */
    public int offset;

    public SjChangeTitleAdapter(Context context, TempletPresenter2 listener, TempletInfo templet, SigleBookGridAdapter gridAdapter) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.gridAdapter = gridAdapter;
        // The grid gets the first six books at once, so it is filled before any tap. templet.items
        // must already be set, since batch reads its size.
        gridAdapter.updateItems(0, batch(0), false);
    }

    public List<SubTempletInfo> batch(int from) {
        // subList returns a view backed by templet.items, cut off at the list's end. With 14
        // items, batch(12) holds two books.
        return templet.items.subList(from, Math.min(from + BATCH, templet.items.size()));
    }

    /**
     * Shows the next batch of books in the grid.
     */
    public void change() {
        // Wraps to the start when no book lies past the next batch. With 14 items, offset goes 0,
        // 6, 12, then 0; with 6 or fewer items it stays at 0.
        offset = offset + BATCH < templet.items.size() ? offset + BATCH : 0;
        gridAdapter.updateItems(offset, batch(offset), true);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SjChangeTitleView view = new SjChangeTitleView(context, listener);
        // The click is set once, when the view is built, because change() reads only the adapter's
        // own state and not the row's position.
        view.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change();
            }
        });
        return new TempletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindChangeTitle(templet);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 43;
    }
}
