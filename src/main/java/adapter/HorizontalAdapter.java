/*
 * The books of the store's jjsj0 list row, left to right, each a cover card that opens its book.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewV;

import java.util.ArrayList;
import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * Each row is a cover card of fixed width that gets the presenter once, at creation; binding only
 * hands it its book.
 */
public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.BookHolder> {

    public Context context;
    public TempletPresenter2 listener;
    public TempletInfo templet;
    public List<SubTempletInfo> items = new ArrayList<>();
    /**
     * The section's place on the page, given to every card as it binds.
     */
    public int sectionIndex;

    public HorizontalAdapter(Context context, TempletPresenter2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * index is the row's kind of content, position the section's place on the page.
     */
    public void setData(TempletInfo templet, List<SubTempletInfo> items, int index, int position) {
        this.templet = templet;
        // A null list becomes an empty one, so the row shows no cards instead of failing in
        // getItemCount; a list passed in is kept itself, not copied.
        this.items = items == null ? new ArrayList<SubTempletInfo>() : items;
        this.sectionIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SigleBooKViewV view = new SigleBooKViewV(context);
        // The card is 80dp wide, turned into pixels by DensityUtil.dip2px, and as tall as its
        // content.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTempletPresenter(listener);
        return new BookHolder(view);
    }

    /**
     * The card binds itself from its book, the template, the row position (given twice) and the
     * section's place.
     */
    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        ((SigleBooKViewV) holder.itemView).bindBook(items.get(position), templet, false, position, position, sectionIndex);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds nothing but the card; binding casts itemView back to it.
     */
    public static class BookHolder extends RecyclerView.ViewHolder {

        public BookHolder(SigleBooKViewV itemView) {
            super(itemView);
        }
    }
}
